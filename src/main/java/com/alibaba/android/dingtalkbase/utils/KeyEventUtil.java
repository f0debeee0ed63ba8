package com.alibaba.android.dingtalkbase.utils;

import android.view.KeyEvent;
import android.widget.EditText;

/** Deletes in an edit text as the keyboard's delete key does: one key press, down and up. */
public class KeyEventUtil {

    public static void sendDeleteKeyEvent(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
