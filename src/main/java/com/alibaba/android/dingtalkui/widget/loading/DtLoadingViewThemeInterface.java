package com.alibaba.android.dingtalkui.widget.loading;

/** The look of a loading indicator: its size in pixels and its colour. */
public interface DtLoadingViewThemeInterface {
    int getSize();

    int getColor();
}
