package com.alibaba.wukong.im.adapter.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

/**
 * A service call of the adapter layer, run on the executor given to it: loadLocal reads what is
 * held locally, submitMove sends the request with it, handleResult applies the answer to the local
 * caches (on the executor again) and may replace it, and the result then goes to the listener:
 * on the main thread when postToMain is set, otherwise on the executor thread.
 */
public abstract class IMTask<V, T> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Callback<T> listener;
    private final boolean postToMain;
    private final Executor executor;

    public IMTask(Callback<T> listener, boolean postToMain, Executor executor) {
        this.listener = listener;
        this.postToMain = postToMain;
        this.executor = executor;
    }

    /** Runs on the executor before submitMove; its value is handed to submitMove. */
    public V loadLocal() {
        return null;
    }

    /** Sends the request; rpcHandler takes the answer. */
    public abstract void submitMove(V local, Callback<T> rpcHandler);

    /** Runs on the executor with the answer; the value returned goes to the listener. */
    public RPCResult handleResult(RPCResult rpcResult) {
        return rpcResult;
    }

    public void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    submitMove(loadLocal(), new Callback<T>() {
                        @Override
                        public void onSuccess(T result) {
                            finish(new RPCResult(true, "200", null, result));
                        }

                        @Override
                        public void onException(String code, String reason) {
                            finish(new RPCResult(false, code, reason, null));
                        }

                        @Override
                        public void onProgress(T data, int progress) {
                        }
                    });
                } catch (RuntimeException e) {
                    deliver(new RPCResult(false, "-1", e.getMessage(), null));
                }
            }
        });
    }

    private void finish(final RPCResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(handleResult(result));
            }
        });
    }

    private void deliver(final RPCResult result) {
        if (listener == null || result == null) {
            return;
        }
        Runnable post = new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    listener.onSuccess(result.data);
                } else {
                    listener.onException(result.code, result.message);
                }
            }
        };
        if (postToMain) {
            MAIN_HANDLER.post(post);
        } else {
            post.run();
        }
    }

    /** Inner class, so data shares the enclosing task's T. */
    public class RPCResult {
        public boolean isSuccess;
        public String code;
        public String message;
        public T data;

        public RPCResult(boolean isSuccess, String code, String message, T data) {
            this.isSuccess = isSuccess;
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }
}
