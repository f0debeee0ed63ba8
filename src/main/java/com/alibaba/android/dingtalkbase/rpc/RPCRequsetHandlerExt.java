package com.alibaba.android.dingtalkbase.rpc;

/**
 * A request handler that turns the service's result model (T) into the object the caller's
 * listener takes (V) with convertDo, and hands errors on as they come.
 */
public abstract class RPCRequsetHandlerExt<T, V> extends RPCRequestHandler<T> {

    private final ApiEventListener<V> listener;

    public RPCRequsetHandlerExt(ApiEventListener<V> listener) {
        super(null);
        this.listener = listener;
    }

    public abstract V convertDo(T result);

    @Override
    public void onException(String code, String reason, Throwable exception) {
        if (null != listener) {
            listener.onException(code, reason);
        }
    }

    @Override
    public void onLoadSuccess(T result) {
        if (null != listener) {
            listener.onDataReceived(convertDo(result));
        }
    }
}
