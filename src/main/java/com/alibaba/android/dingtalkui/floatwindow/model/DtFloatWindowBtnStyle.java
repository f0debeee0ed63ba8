package com.alibaba.android.dingtalkui.floatwindow.model;

/** How a float window's action button looks: white (grey main theme) or blue (blue main theme). */
public enum DtFloatWindowBtnStyle {
    WHITE_BUTTON,
    BLUE_BUTTON
}
