package com.alibaba.android.dingtalkim.mdrender.layout;

/**
 * How a markdown image is sized: FIXED_URL from the size its media id carries, FIXED_4_3 in a
 * fixed 4:3 frame; either falls back to a fixed ratio of the content width.
 */
public enum ImageStyle {
    FIXED_URL,
    FIXED_4_3
}
