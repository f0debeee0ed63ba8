package com.alibaba.android.dingtalkim.chat.gis;

/**
 * The two sizes of the location-sharing float window.
 */
public enum FloatWindowStyle {
    FullFloatWindow,
    MiniFloatWindow
}
