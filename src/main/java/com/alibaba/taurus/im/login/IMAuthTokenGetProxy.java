/*
 * Supplies IM auth tokens by asking AccountService for a login token and turning the LoginResponse
 * into an AuthToken for the caller. Each getAuthToken call builds one BaseServiceCallBack. A first
 * failure schedules one delayed repeat of getLoginToken on the main looper with that same
 * callback, and a second failure goes to authCallback. failureCount adds an extra trace event each
 * time three failures build up without a success.
 */
package com.alibaba.taurus.im.login;

import com.alibaba.android.dingtalk.auth.AuthToken;
import com.alibaba.android.dingtalk.auth.proxy.RegisterAuthTokenGotProxy;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMAuthTokenGetProxy implements RegisterAuthTokenGotProxy {

    private static final String TAG = "IMAuthTokenGetProxy";
    /**
     * This is an instance field, so failures from separate calls to getAuthToken add up. Only a success
     * resets it to zero.
     */
    private int failureCount = 0;
    @Override
    public void getAuthToken(final Callback<AuthToken> authCallback) {
        // If this service is not available, nothing is requested and authCallback is not called.
        final AccountService accountService = BundlePlatform.getService(AccountService.class);

        // This flag belongs to one call; compareAndSet in handleError lets only one retry be
        // scheduled, so a request makes at most two attempts.
        final AtomicBoolean retried = new AtomicBoolean(false);

        final BaseServiceCallBack callBack = new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                handleError(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                handleLoginSuccess((LoginResponse) result);
            }

            public void handleError(BaseErrorMessage errorMessage) {
                // A null error message is only logged: no retry is scheduled and authCallback is
                // not told.
                if (errorMessage == null) {
                    IMLogger.logError(TAG, "getAuthToken Error errorMessage=null.");
                    return;
                }
                IMLogger.logError(TAG, "getAuthToken Error errorCode=" + errorMessage.getErrorCode() + ", errorMsg=" + errorMessage.getErrorMsg());
                TraceUtils.logEventWithSubType("IM", "refresh_token", errorMessage.errorCode, errorMessage.errorMsg);
                failureCount++;
                // For example, failures 1 and 2 only log refresh_token, failure 3 also logs
                // refresh_token_three and resets the count to 0, and failure 6 fires it again.
                if (failureCount == 3) {
                    failureCount = 0;
                    TraceUtils.logEventWithSubType("IM", "refresh_token_three", errorMessage.errorCode, errorMessage.errorMsg);
                }
                // retry once after a random delay of 3 to 5 seconds
                if (retried.compareAndSet(false, true)) {
                    Random random = new Random();
                    // Reusing this callback makes the retry share the same retried flag, so a
                    // failed retry takes the else branch.
                    final BaseServiceCallBack retryCallBack = this;
                    // nextInt(3) yields 0 to 2, so the delay is exactly 3000, 4000 or 5000 ms.
                    MainLooperHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (accountService != null) {
                                accountService.getLoginToken(retryCallBack);
                            }
                        }
                    }, (random.nextInt(3) + 3) * 1000);
                } else {
                    if (authCallback != null) {
                        authCallback.onException(errorMessage.errorCode, errorMessage.errorMsg);
                    }
                }
            }

            public void handleLoginSuccess(LoginResponse loginResponse) {
                if (loginResponse == null) {
                    IMLogger.logError(TAG, "getAuthToken Success loginResponse=null.");
                    return;
                }
                // Any success, including one from the retry, clears the counter before the token
                // is handed on.
                failureCount = 0;
                TraceUtils.logWarning("IM", "refresh_token", null);
                if (authCallback != null) {
                    authCallback.onSuccess(new AuthToken(loginResponse.dd_access_token, loginResponse.dd_refresh_token));
                }
            }
        };
        if (accountService != null) {
            accountService.getLoginToken(callBack);
        }
    }

}
