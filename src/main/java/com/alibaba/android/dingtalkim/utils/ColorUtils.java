package com.alibaba.android.dingtalkim.utils;

/** Colour helpers of the IM screens. */
public class ColorUtils {

    /** The 0-255 alpha of an opacity fraction (0-1), e.g. 0.72f gives 184. */
    public static int alphaOf(float fraction) {
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * 255);
    }
}
