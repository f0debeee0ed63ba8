package com.obravex.patternlock.password;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;

/**
 * Opens the password prompt; the entered password goes to the "PASSWORD_VERIFY" verifier, which
 * reports to the callback.
 */
public class PasswordVerifyUtils {

    private PasswordVerifyUtils() {
    }

    public static void verify(Activity activity, LockCallback callback) {
        LockManager.getInstance().showPasswordDialog(activity, "PASSWORD_VERIFY", callback);
    }

    /**
     * Shows the message of the failed try, then prompts again.
     */
    public static void verify(Activity activity, String message, LockCallback callback) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        verify(activity, callback);
    }
}
