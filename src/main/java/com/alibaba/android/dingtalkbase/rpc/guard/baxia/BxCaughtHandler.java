/*
 * Reacts to guard error codes on a failed request. handleError checks the code with BxManager and,
 * on a match, hands over the error's moreInfo together with a callback. That callback resends
 * through the delegate, records a per-URL sleep in BxLimiter, or ends with delegate.finishCaught.
 * retryCount lives on this handler, so the cap applies across all retries made through one
 * instance.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import com.alibaba.android.dingtalkbase.rpc.guard.base.GuardAction;
import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxRequestDelegate;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.selrovel.idl.service.ResultError;

import java.util.HashMap;

public class BxCaughtHandler implements GuardAction {

    private static final String TAG = "BxCaughtHandler";

    private static final int MAX_RETRY = 3;

    private static final String SLEEP_KEY = "bx-sleep";
    private static final String RESEND_KEY = "x-bx-resend";

    private IBxRequestDelegate delegate;

    /**
     * Incremented on every RETRY action, including the one that reaches the cap, and never reset
     * here.
     */
    private int retryCount = 0;

    public BxCaughtHandler(IBxRequestDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean handleError(final String url, final ResultError error, final Throwable exception) {
        if (error != null && BxManager.getInstance().isBxErrorCode(error.code)) {
            IFCActionCallback fcActionCallback = new IFCActionCallback() {
                @Override
                public void a(long sessionId, boolean hasUi) {
                    log(null == delegate ? "" : delegate.getTag() + "Bx Handler Caught onPreAction..." + "sessionId:" + sessionId +
                            "hasUi:" + hasUi);
                }

                @Override
                public void a(long sessionId, FCAction.FCMainAction fcMainAction, final long subActions, HashMap hashMap) {
                    log(null == delegate ? "" : delegate.getTag() + "Bx Handler Caught onAction..." + "sessionId:" + sessionId +
                            "mainAction:" + (fcMainAction != null ? fcMainAction.toString() : "null") + "subAction:" + subActions);
                    // Without a main action there is nothing to act on, so the original error is
                    // delivered.
                    if (fcMainAction == null) {
                        delegate.finishCaught(error, exception, true);
                        return;
                    }
                    switch (fcMainAction) {
                        case RETRY:
                            // Post-increment compares the old value: counts 0, 1 and 2 resend, so
                            // at most three resends happen and the fourth RETRY finishes with the
                            // error.
                            if (retryCount++ >= MAX_RETRY) {
                                delegate.finishCaught(error, exception, true);
                                break;
                            }

                            // resend
                            String resendToken = "";
                            if (hashMap != null && hashMap.get(RESEND_KEY) instanceof String) {
                                resendToken = (String) hashMap.get(RESEND_KEY);
                            }
                            // subActions is a bit mask. A set LOGIN bit ends with the error
                            // instead of resending, and it is checked before the WUA bit.
                            if ((subActions & FCAction.FCSubAction.LOGIN.getValue()) > 0) {
                                delegate.finishCaught(error, exception, true);
                                break;
                            }
                            // The WUA bit only sets the resend flag to true. Both branches pass
                            // the same token, which is empty when the map has no String under
                            // x-bx-resend.
                            if ((subActions & FCAction.FCSubAction.WUA.getValue()) > 0) {
                                retryRequest(true, resendToken);
                            } else {
                                retryRequest(false, resendToken);
                            }
                            break;
                        case FAIL:
                            // Only an FL bit records a limit. Its duration comes from bx-sleep
                            // when that entry is a Long; otherwise it is 0, which BxLimiter
                            // ignores. Every FAIL still finishes with the error.
                            if ((subActions & FCAction.FCSubAction.FL.getValue()) > 0) {
                                //sleep
                                long sleepDuration = 0;
                                if (hashMap != null && hashMap.get(SLEEP_KEY) instanceof Long) {
                                    sleepDuration = ConvertVoUtil.convertLong((Long) hashMap.get(SLEEP_KEY));
                                }
                                limitRequest(url, sleepDuration);
                            }
                            delegate.finishCaught(error, exception, true);
                            break;
                        default:
                            delegate.finishCaught(error, exception, true);
                    }
                }
            };
            return BxManager.getInstance().handleFcAction(error.moreInfo, fcActionCallback);
        }
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void limitRequest(String url, long sleepDuration) {
        BxLimiter.getInstance().setLimit(url, sleepDuration);
    }

    @Override
    public void retryRequest(Object... args) {
        // These defaults apply when args is short, holds null or has the wrong types. A value read
        // before the failure is kept: a valid boolean with a missing token gives (true, "").
        boolean isWuaRetry = false;
        String resendToken = "";

        try {
            isWuaRetry = (boolean) args[0];
            resendToken = (String) args[1];
        } catch (Exception e) {
            TraceUtils.logTraceError("baxia", TAG, "Retry args capture fail..." + e.getMessage());
        }

        delegate.resend(isWuaRetry, resendToken);
    }

    private void log(String msg) {
        TraceUtils.logTraceError("baxia", TAG, msg);
    }

}
