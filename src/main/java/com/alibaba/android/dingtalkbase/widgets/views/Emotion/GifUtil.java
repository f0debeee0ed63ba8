package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.text.TextUtils;

import java.util.Locale;

/** Tells whether an emotion image, by its path or URL, is an animated gif. */
public class GifUtil {

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return path.substring(0, end).toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
