/*
 * Streams converted results to an ApiEventListener. Each intermediate chunk and the final result
 * are converted from T to V and posted to the main looper. Errors are posted as onException, with
 * empty strings when no ResultError exists. Each listener call checks for null inside the posted
 * task.
 */
package com.alibaba.android.dingtalkbase.rpc;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.selrovel.idl.client.BaseStreamRequestHandler;
import com.selrovel.idl.service.ResultError;

public abstract class StreamRequestHandler<T,V> extends BaseStreamRequestHandler<T> {

    private ApiEventListener<V> listener;

    public StreamRequestHandler(ApiEventListener<V> listener) {
        this.listener = listener;
        addBeforeFiler(RequestBeforeFilter.getInstance());
    }

    // 流式中间结果, 以进度形式回调
    @Override
    public void a(final T result) {
        // convert runs inside the posted task, on the main looper thread, and the progress type is
        // always 0.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onProgress(convert(result), 0);
                }
            }
        });
    }

    public abstract V convert(T t);

    @Override
    public void onSuccess(final T result) {
        super.onSuccess(result);
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onDataReceived(convert(result));
                }
            }
        });
    }

    @Override
    public void caught(final ResultError error, Throwable exception) {
        // The base caught runs first on the calling thread; only the listener notification is
        // deferred.
        super.caught(error, exception);
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    if (error == null) {
                        listener.onException("", "");
                    } else {
                        listener.onException(error.code, error.reason);
                    }
                }
            }
        });
    }
}
