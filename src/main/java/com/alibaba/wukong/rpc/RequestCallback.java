/*
 * Deprecated RPC response handler that forwards results and errors to a wrapped Callback. Delivery
 * happens directly on the calling thread, or through CallbackUtils when the handler is constructed
 * with main set. Each instance adds RequestBeforeFilter at construction. Errors are reduced to a
 * code and a reason, logged with the request URL, and then passed to onException.
 */
package com.alibaba.wukong.rpc;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.RequestBeforeFilter;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

@Deprecated
public abstract class RequestCallback<T> extends BaseRequestHandler<T> {

    public Callback<T> mCallback;
    public boolean mMainThread = false;
    public String mMid;

    public RequestCallback(Callback<T> callback) {
        this(callback, false);
    }

    public RequestCallback(Callback<T> callback, boolean main) {
        this.addBeforeFiler(RequestBeforeFilter.getInstance());

        mCallback = callback;
        mMainThread = main;
    }

    @Override
    public void onSuccess(T o) {
        if (mMainThread) {
            CallbackUtils.onSuccess(mCallback, o);
        } else if (mCallback != null) {
            mCallback.onSuccess(o);
        }
    }

    @Override
    public void caught(ResultError error, Throwable t) {
        // A missing ResultError maps to code 101001 with the Throwable's message, or to
        // UNKNOWN_ERR when the Throwable is also null.
        String code = error == null ? "101001" : error.code;
        String reason = error == null ? (t == null ? "UNKNOWN_ERR" : t.getMessage()) : error.reason;

        TraceUtils.logTraceError("[TAG] Rpc err", "[RPC] err " + getUrl() + " " + code + " " + reason, "base");
        onException(code, reason);
    }

    public void onException(String code, String reason) {
        if (mMainThread) {
            CallbackUtils.onException(mCallback, code, reason);
        } else if (mCallback != null) {
            mCallback.onException(code, reason);
        }
    }

    public String getUrl() {
        Request.Builder builder = getRequestBuilder();
        if (builder != null) {
            return builder.url();
        }
        return null;
    }

    public String getMid() {
        if (TextUtils.isEmpty(mMid)) {
            // Generated once and cached, and also put on the request under key mid, so later calls
            // return the same value.
            mMid = MessageID.genMid();
            put("mid", mMid);
        }
        return mMid;
    }
}
