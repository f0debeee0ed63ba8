package com.alibaba.dinggov.ui.actionsheet;

import android.view.View;

/** Click on an action sheet item: its view, its tag and its position in the sheet. */
public interface OnItemClickListener {
    void onClick(View view, String tag, int position);
}
