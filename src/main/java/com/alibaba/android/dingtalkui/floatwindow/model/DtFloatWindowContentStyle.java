package com.alibaba.android.dingtalkui.floatwindow.model;

/** How a float window's content text is shown: as it is, or struck through (a cancelled item). */
public enum DtFloatWindowContentStyle {
    NORMAL_STYLE,
    CANCEL_STYLE
}
