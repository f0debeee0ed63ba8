/*
 * Forwards request outcomes to one ApiEventListener. Exceptions become onException(code, reason)
 * and the Throwable is dropped; successes become onDataReceived. The dispatch methods let callers
 * push results directly, and a null listener discards every event.
 */
package com.alibaba.android.dingtalkbase.rpc;

public abstract class RPCRequestHandler<T> extends RequestCallback<T> {

    ApiEventListener<T> listener;

    public RPCRequestHandler(ApiEventListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onException(String code, String reason, Throwable exception) {
        if (null != listener) {
            listener.onException(code, reason);
        }
    }

    @Override
    public void onLoadSuccess(T result) {
        if (null != listener) {
            listener.onDataReceived(result);
        }
    }

    public void dispatchException(String code, String reason) {
        // Passes a null Throwable, which the override above ignores. This runs on the caller's
        // thread, not through the main looper post that RequestCallback uses.
        onException(code, reason, null);
    }

    public void dispatchSuccess(T result) {
        onLoadSuccess(result);
    }

    /**
     * 任务进度更新
     * @param type 标记类型
     * @param progressStatus 进度数据
     */
    public void dispatchProgress(int type, T progressStatus) {
        if (null != listener) {
            listener.onProgress(progressStatus, type);
        }
    }
}
