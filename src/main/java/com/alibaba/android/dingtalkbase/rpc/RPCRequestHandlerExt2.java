/*
 * Converts a raw result T into a listener type V through convert, and can raise a local timeout.
 * With a positive timeout, a before-filter posts a timer task to the main looper when the request
 * is sent. A success or an exception removes that task before the listener is notified, so a
 * result that arrives first suppresses onTimeout.
 */
package com.alibaba.android.dingtalkbase.rpc;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;

public abstract class RPCRequestHandlerExt2<T, V> extends RequestCallback<T> {

    private boolean hasTimeout = false;

    private Runnable timeoutTask;

    private ApiEventListener2<V> listener;

    public RPCRequestHandlerExt2(ApiEventListener2<V> listener) {
        this(listener, 0L);
    }

    public RPCRequestHandlerExt2(ApiEventListener2<V> listener, final long timeout) {
        this.listener = listener;
        if (timeout > 0) {
            hasTimeout = true;
            // The timer starts when the filter runs, not at construction; a timeout of 5000 fires
            // onTimeout 5000 ms after sending unless a result removes the task first.
            addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext requestContext) {
                    timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            if (null == RPCRequestHandlerExt2.this.listener) {
                                return;
                            }
                            RPCRequestHandlerExt2.this.listener.onTimeout("408", "REQUEST_LOCAL_TIMEOUT_ERR");
                        }
                    };
                    MainLooperHandler.getInstance().postDelayed(timeoutTask, timeout);
                }
            });
        }
    }

    public abstract V convert(T result);

    @Override
    public void onException(String code, String reason, Throwable exception) {
        // hasTimeout guards the removal because timeoutTask stays null when no timeout was set;
        // removing a task that has already run has no effect.
        if (hasTimeout) {
            MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
        }
        if (null != listener) {
            listener.onException(code, reason);
        }
    }

    @Override
    public void onLoadSuccess(T result) {
        if (hasTimeout) {
            MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
        }
        if (null != listener) {
            listener.onDataReceived(convert(result));
        }
    }
}
