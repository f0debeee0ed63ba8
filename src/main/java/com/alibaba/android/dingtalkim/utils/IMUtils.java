package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.android.performance.core.utils.Utils;

/**
 * Small helpers of the chat screens: the running mode, the user's vip state and the keyboard.
 */
public class IMUtils {

    /** True in a debug build (Doraemon's debug mode). */
    public static boolean isDebug() {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /** True in a debug or a gray (release candidate) build: anything but release. */
    public static boolean isDebugOrRc() {
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
    }

    public static boolean isVip() {
        return Utils.isVip();
    }

    public static float doubleToFloat(double value) {
        return (float) value;
    }

    /** Hides the soft keyboard from the activity's focused view, or its window when none has focus. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
