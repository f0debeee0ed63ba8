package com.alibaba.android.dingtalkbase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/** Puts text on the system clipboard and tells the user with a short toast. */
public class ClipboardWrapper {
    private static final String TAG = "ClipboardWrapper";

    /** True when the text is on the clipboard; tip, when not empty, is shown as a toast. */
    public static boolean copyText(Context context, CharSequence text, CharSequence tip) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        } catch (RuntimeException e) {
            // some systems refuse clipboard access in the background
            Log.w(TAG, "copy failed", e);
            return false;
        }
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** Same as copyText. */
    public static boolean copy(Context context, CharSequence text, CharSequence tip) {
        return copyText(context, text, tip);
    }
}
