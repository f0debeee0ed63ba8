package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.RequestCallback;
import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxRequestDelegate;
import com.selrovel.idl.service.ResultError;

/**
 * The security guard's part in one request: it holds back calls to a URL that the guard has
 * limited, and lets the guard take over errors that are its own (retry with a resend token, or
 * limit and fail).
 */
public class BxRequestDelegate<T> implements IBxRequestDelegate {
    private static final String TAG = "BxRequestDelegate";
    private static final String RESEND_HEADER = "x-bx-resend";
    private static final String WUA_RETRY_HEADER = "x-bx-wua-retry";

    private final RequestCallback<T> callback;
    private final BxCaughtHandler caughtHandler;
    private String requestUrl;

    public BxRequestDelegate(RequestCallback<T> callback) {
        this.callback = callback;
        this.caughtHandler = new BxCaughtHandler(this);
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /** False while the guard limits calls to this URL. */
    public boolean allowRequest(String url) {
        return !checkUrl(url);
    }

    /** True when the guard takes the error over and reports the outcome itself. */
    public boolean interceptCaught(ResultError error, Throwable exception) {
        return caughtHandler.handleError(requestUrl, error, exception);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void resend(boolean isWuaRetry, String resendToken) {
        if (!TextUtils.isEmpty(resendToken)) {
            callback.put(RESEND_HEADER, resendToken);
        }
        if (isWuaRetry) {
            callback.put(WUA_RETRY_HEADER, "1");
        }
        callback.reCall();
    }

    @Override
    public void finishCaught(ResultError error, Throwable exception, boolean runOnMainThread) {
        callback.handleCaught(error, exception);
    }

    /** Whether the guard currently limits calls to the URL. */
    @Override
    public boolean checkUrl(String url) {
        return BxLimiter.getInstance().isLimited(url);
    }
}
