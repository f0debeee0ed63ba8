package com.alibaba.taurus.account.verify;

import android.app.Activity;

import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.VerifyResult;

/**
 * Asks the user to prove who they are through the pattern lock (gesture, fingerprint or
 * password), before a security setting changes. Success comes only from the lock's own check.
 */
public final class VerifyHelper {

    public static final String GESTURE_VERIFY = "GESTURE_VERIFY";
    public static final String FINGER_PRINT_VERIFY = "FINGER_PRINT_VERIFY";

    private VerifyHelper() {
    }

    /**
     * The check the lock settings allow (a valid lock session passes at once).
     */
    public static void verify(Activity activity, VerifyCallback callback) {
        LockManager.getInstance().requestVerify(activity, adapt(callback, null));
    }

    /**
     * A check for the given kind of lock: the fingerprint itself, or else the default check
     * (before a gesture is turned on, the gesture may not exist yet).
     */
    public static void verify(Activity activity, VerifyCallback callback, String verifyType) {
        LockCallback lockCallback = adapt(callback, verifyType);
        if (FINGER_PRINT_VERIFY.equals(verifyType)) {
            LockManager.getInstance().requestFingerprint(activity, lockCallback);
        } else {
            LockManager.getInstance().requestVerify(activity, lockCallback);
        }
    }

    /**
     * Turning the gesture lock off first asks for the gesture.
     */
    public static void verifyForClose(Activity activity, VerifyCallback callback) {
        LockManager.getInstance().requestReset(activity, adapt(callback, GESTURE_VERIFY));
    }

    /**
     * Changing the gesture: the old one, then the new one.
     */
    public static void verifyForChange(Activity activity, VerifyCallback callback) {
        LockManager.getInstance().requestChange(activity, adapt(callback, GESTURE_VERIFY));
    }

    private static LockCallback adapt(final VerifyCallback callback, final String verifyType) {
        return new LockCallback() {
            @Override
            public void onSuccess(int which, Activity activity, VerifyResult result) {
                callback.onSuccess(which, activity, result != null ? result : new VerifyResult(), verifyType);
            }

            @Override
            public void onSuccess(int which, Activity activity) {
                callback.onSuccess(which, activity, new VerifyResult(), verifyType);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message, verifyType);
            }

            @Override
            public void onError(int code) {
                callback.onError(code, null, verifyType);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }
}
