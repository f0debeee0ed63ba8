package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** Adds and removes a global layout listener on an activity's window, such as a keyboard watcher. */
public class GlobalLayoutListenerUtil {

    public static void addOnGlobalLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        View decor = decorView(activity);
        if (decor != null && listener != null) {
            decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    public static void removeOnGlobalLayoutListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        View decor = decorView(activity);
        if (decor != null && listener != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    private static View decorView(Activity activity) {
        return activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
    }
}
