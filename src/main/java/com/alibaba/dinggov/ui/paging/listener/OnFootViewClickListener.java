package com.alibaba.dinggov.ui.paging.listener;

import android.view.View;

/** Click on a footer of a paged list, with the footer's title. */
public interface OnFootViewClickListener {
    void onClick(View view, String title);
}
