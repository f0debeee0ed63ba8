/*
 * Checks a typed password through AccountService and reports the outcome through LockCallback.
 * When the server accepts it, the callback gets code 200 and a VerifyResult carrying the
 * response's flow ticket; when the server rejects it, the callback gets code 400. Request failures
 * report the server's error code parsed as an int, or -1 when it does not parse. The enabled flag
 * is read only by isAvailable; startVerify does not check it.
 */
package com.obravex.patternlock.password;

import android.app.Activity;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.R;
import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;

public class PasswordVerify implements IVerify {
    /**
     * Starts true, so a new instance is available until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private AccountService accountService;

    public PasswordVerify(AccountService accountService) {
        this.accountService = accountService;
    }

    @Override
    public boolean isAvailable() {
        return enabled;
    }


    @Override
    public void startVerify(final Activity activity, VerifyInfo verifyInfo, final LockCallback lockCallback) {
        // With no AccountService, or with no activity, the method returns without calling
        // lockCallback, because the messages are read from the activity's resources.
        if (accountService == null) {
            return;
        }
        if (activity != null) {
            // verifyInfo must be non-null because its inputCode is read, and lockCallback is
            // called without a null check on every path, so callers must pass one.
            accountService.verifyPassword(verifyInfo.inputCode, new BaseServiceCallBack<VerifyPwdResponse>() {
                @Override
                public void onSuccess(VerifyPwdResponse response) {
                    int errorCode = 0;
                    // A null response is treated the same as result=false, giving code 400 and the
                    // error string.
                    if (response == null || !response.result) {
                        String msg = activity.getString(R.string.psd_verify_error);
                        errorCode = 400;
                        lockCallback.onError(errorCode, msg);
                    } else {
                        String msg = activity.getString(R.string.verify_password_verify_success);
                        errorCode = 200;
                        VerifyResult result = new VerifyResult(msg, response.flowTicket);
                        lockCallback.onSuccess(errorCode, activity, result);
                    }
                }

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    int errorCode = -1;
                    // A null or non-numeric code, e.g. "E01", makes parseInt throw, which leaves
                    // errorCode at -1; the message is still forwarded as given.
                    try {
                        errorCode = Integer.parseInt(errorMessage.getErrorCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String msg = errorMessage.errorMsg;
                    lockCallback.onError(errorCode, msg);
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    @Override
    public String getVerifyName() {
        return "PASSWORD_VERIFY";
    }
}
