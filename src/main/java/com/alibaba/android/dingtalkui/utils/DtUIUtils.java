package com.alibaba.android.dingtalkui.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** View helpers of the UI kit that accept a null view. */
public class DtUIUtils {

    /** Shows the text, or hides the view when there is none. */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }
}
