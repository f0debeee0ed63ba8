package com.alibaba.android.dingtalkui.widget.loading;

/** A loading indicator as its owners drive it: colour, size in pixels and visibility. */
public interface DtLoadingViewIft {
    void setColor(int color);

    void setSize(int size);

    void setVisibility(int visibility);
}
