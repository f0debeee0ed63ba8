package com.alibaba.dinggov.bundle.account;

import android.app.Activity;

import com.alibaba.dinggov.bundle.account.model.LockResult;
import com.alibaba.taurus.account.verify.VerifyCallback;

/** Asks the user to pass the app's lock (gesture, fingerprint or password) before an action. */
public interface LockService {

    /** Told how a verifyLock request ended. */
    interface LockCallback {
        void onVerified(int lockType, Activity activity, LockResult verifyResult, String verifyType);

        void onVerifyFailed(int keyStatus, String msg, String verifyType);

        void onCancel();
    }

    void verify(Activity activity, VerifyCallback callback);

    void verifyLock(Activity activity, LockCallback callback);
}
