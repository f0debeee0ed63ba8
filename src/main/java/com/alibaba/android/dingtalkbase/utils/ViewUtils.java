package com.alibaba.android.dingtalkbase.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Small view helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets (or, with null, removes) the view's background drawable. */
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }
}
