package com.alibaba.taurus.account.verify;

import android.app.Activity;

import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;
import com.obravex.patternlock.password.PasswordVerifyUtils;

/**
 * Asks the user to prove who they are through the pattern lock (gesture, fingerprint or
 * password), before a security setting changes. Success comes only from the lock's own check.
 */
public final class VerifyHelper {

    public static final String GESTURE_VERIFY = "GESTURE_VERIFY";
    public static final String FINGER_PRINT_VERIFY = "FINGER_PRINT_VERIFY";
    public static final String PASSWORD_VERIFY = "PASSWORD_VERIFY";

    private VerifyHelper() {
    }

    /**
     * The check the lock settings allow, in the verify service's order: the fingerprint while it is
     * on, else the gesture while it is on, else the account's password, whose check gives the
     * change's flow ticket as the result's message (the change of phone number reads it).
     */
    public static void verify(Activity activity, VerifyCallback callback) {
        LockManager lock = LockManager.getInstance();
        if (lock.getVerifier(FINGER_PRINT_VERIFY).isAvailable()) {
            lock.requestFingerprint(activity, adapt(callback, FINGER_PRINT_VERIFY));
        } else if (lock.getVerifier(GESTURE_VERIFY).isAvailable()) {
            VerifyInfo verifyInfo = new VerifyInfo();
            verifyInfo.bizType = 1;
            lock.getVerifier(GESTURE_VERIFY).startVerify(activity, verifyInfo, adapt(callback, GESTURE_VERIFY));
        } else {
            PasswordVerifyUtils.verify(activity, adapt(callback, PASSWORD_VERIFY));
        }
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
