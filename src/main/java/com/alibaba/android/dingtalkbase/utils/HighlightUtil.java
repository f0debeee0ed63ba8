package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

/**
 * Search results mark their matches with tags such as {@code <red>..</red>}; this gives the
 * plain text back.
 */
public class HighlightUtil {

    /** The text without any {@code <tag>} or {@code </tag>}; null stays null. */
    public static String removeHighlightTags(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replaceAll("</?[A-Za-z][A-Za-z0-9]*>", "");
    }
}
