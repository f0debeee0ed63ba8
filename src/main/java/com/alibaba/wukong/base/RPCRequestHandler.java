/*
 * Base RPC handler that adds the standard request filters, can enforce a local timeout on the main
 * looper, and converts each raw result with convertDo before passing it to a Callback. Every
 * handler gets the shared RequestBeforeFilter, and a non-empty unit adds that unit's shared
 * filter. With a positive timeout, a before-filter schedules a "408" REQUEST_TIMEOUT_ERR each time
 * the request is filtered. An AtomicBoolean then lets only the first of success, error or timeout
 * reach the listener, and the winner cancels the pending timer. Listener calls run on
 * RPCThreadExecutor when AuthGrayUtils enables it, and on the calling thread otherwise.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

public abstract class RPCRequestHandler<T, V> extends BaseRequestHandler<T> {
    /**
     * One main-looper handler is shared by every instance, so timeout runnables run on the main
     * thread.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Runnable mRunnable;
    public boolean mLocalTimeout;
    /**
     * Read only when mLocalTimeout is true; without a local timeout, every onSuccess and
     * onException call reaches the listener.
     */
    private final AtomicBoolean mCompleted = new AtomicBoolean(false);
    public String mid;

    public Callback<V> mListener;

    public RPCRequestHandler(Callback<V> listener) {
        // A timeout of 0 means no local timer is scheduled.
        this(listener, 0);
    }

    public RPCRequestHandler(Callback<V> listener, long timeout) {
        this(listener, null, timeout);
    }

    public RPCRequestHandler(Callback<V> listener, String unit) {
        this(listener, unit, 0);
    }

    public RPCRequestHandler(Callback<V> listener, String unit, final long timeout) {
        mLocalTimeout = false;
        this.mListener = listener;
        addBeforeFiler(RequestBeforeFilter.getInstance());

        RequestUnitBeforeFilter unitFilter = RequestUnitBeforeFilter.getFilter(unit);
        if (unitFilter != null) {
            addBeforeFiler(unitFilter);
        }

        if (timeout > 0) {
            mLocalTimeout = true;
            addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext requestContext) {
                    // The flag is reset on each filter run, and the new runnable replaces
                    // mRunnable, so only the most recently scheduled timer can be cancelled.
                    mCompleted.set(false);
                    mRunnable = new Runnable(){
                        @Override
                        public void run() {
                            // The timeout goes through onException, so it competes for the same
                            // completion flag as a real response.
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };
                    mMainHandler.postDelayed(mRunnable, timeout);
                }
            });
        }
    }

    @Override
    public void caught(ResultError error, Throwable t) {
        // With no ResultError, the code is "101001" and the message comes from the throwable or is
        // UNKNOWN_ERR; for example, caught(null, an exception with message "reset") reports 101001
        // "reset".
        String errorCode = (error == null ? "101001" : error.code);
        String errorMessage = (error == null ? (t == null ? "UNKNOWN_ERR" : t.getMessage())
                : error.reason);
        TraceUtils.logTraceError("[TAG] Rpc err", "[RPC] err " + this.getUrl() + " " + errorCode + " " +
                errorMessage, "base");
        onException(errorCode, errorMessage);
    }

    public String getMid() {
        if (TextUtils.isEmpty(mid)) {
            // The id is generated once, stored, and added to the request as "mid", and later calls
            // reuse it.
            mid = MessageID.genMid();
            put("mid", mid);
        }
        return mid;
    }

    @Override
    public void onSuccess(final T result) {
        if (mLocalTimeout) {
            // Only one outcome can win; if the timer fires first and reports 408, a response that
            // arrives later is dropped here.
            if (!mCompleted.compareAndSet(false, true)) {
                return;
            }
            // The winner removes the pending timer so the timeout runnable does not run after the
            // result has been delivered.
            mMainHandler.removeCallbacks(mRunnable);
        }
        if (mListener != null) {
            if (AuthGrayUtils.isRpcThreadEnabled()) {
                // On this path convertDo also runs on the pool thread, not on the thread that
                // received the result.
                RPCThreadExecutor.getInstance().execute(
                        new Runnable() {
                            public void run() {
                                mListener.onSuccess(convertDo(result));
                            }
                        }
                );
            } else {
                mListener.onSuccess(convertDo(result));
            }
        }
    }

    public void onException(final String code, final String message) {
        if (mLocalTimeout) {
            if (!mCompleted.compareAndSet(false, true)) {
                return;
            }
            mMainHandler.removeCallbacks(mRunnable);
        }
        if (mListener != null) {
            if (AuthGrayUtils.isRpcThreadEnabled()) {
                RPCThreadExecutor.getInstance().execute(
                        new Runnable() {
                            public void run() {
                                mListener.onException(code, message);
                            }
                        }
                );
            } else {
                mListener.onException(code, message);
            }
        }
    }

    public abstract V convertDo(T ro);

    public String getUrl() {
        Request.Builder reqBuilder = getRequestBuilder();
        // Returns null when no request builder is available.
        return reqBuilder != null ? reqBuilder.url() : null;
    }
}
