package com.alibaba.dinggov.bundle.account;

import android.app.Activity;

import com.alibaba.dinggov.bundle.account.model.LockResult;
import com.alibaba.taurus.account.verify.VerifyCallback;
import com.alibaba.taurus.account.verify.VerifyHelper;
import com.obravex.patternlock.component.VerifyResult;

/** The LockService of the account bundle: both requests go through the pattern lock's check. */
public class LockServiceImpl implements LockService {

    @Override
    public void verify(Activity activity, VerifyCallback callback) {
        VerifyHelper.verify(activity, callback);
    }

    @Override
    public void verifyLock(Activity activity, final LockCallback callback) {
        VerifyHelper.verify(activity, new VerifyCallback() {
            @Override
            public void onSuccess(int code, Activity act, VerifyResult result, String verifyType) {
                callback.onVerified(code, act, new LockResult(result.getMessage()), verifyType);
            }

            @Override
            public void onError(int code, String message, String verifyType) {
                callback.onVerifyFailed(code, message, verifyType);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
