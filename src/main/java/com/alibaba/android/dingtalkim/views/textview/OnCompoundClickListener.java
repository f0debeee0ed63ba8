package com.alibaba.android.dingtalkim.views.textview;

import android.view.View;

/**
 * Told when a tap lands on one of a TextView's compound drawables.
 */
public interface OnCompoundClickListener {
    void onCompoundClick(View view, Compound compound);
}
