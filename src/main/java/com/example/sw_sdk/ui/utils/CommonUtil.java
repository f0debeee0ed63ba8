/*
 * Two small device helpers: one closes the soft keyboard for an edit field's window, the other
 * checks the brand the build reports.
 */
package com.example.sw_sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtil {
    // 关闭输入法键盘
    public static void hideInputBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * @return {@code true}: 是小米
     * {@code false}: 不是小米
     */
    public static boolean isXiaomiBrand() {
        // The constant comes first, so a null brand gives false instead of throwing; case is
        // ignored.
        return "Xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}
