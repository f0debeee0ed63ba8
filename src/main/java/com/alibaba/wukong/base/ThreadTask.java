/*
 * Runs an RPC as a background task. start posts a job to the WKExecutor at mPriority, and that job
 * calls onBeforeRpc for the input and passes it, with an internal callback, to onExecuteRpc. The
 * callback wraps each outcome in an RPCResult; when mNeedAfterRpc is set it first reposts to the
 * executor so onAfterRpc can rewrite the result. postEvent then posts an EventPoster to the main
 * looper, which calls the outer listener. Once a "408" exception has been posted, mTimeout stops
 * every later result from reaching the listener, while progress updates go to the main thread
 * directly.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKExecutor;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;

public abstract class ThreadTask<V, T> {

    public static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public boolean mNeedAfterRpc;
    public Callback<? super T> mListener;
    public WKExecutor mExecutor;
    /**
     * Set after a 408 result has been posted; from then on postEvent drops results, and later
     * RPCResults carry timedOut true.
     */
    public boolean mTimeout = false;
    public Priority mPriority = Priority.HIGH;

    public ThreadTask(Callback<? super T> listener, boolean needAfterRpc, WKExecutor executor) {
        mNeedAfterRpc = needAfterRpc;
        mListener = listener;
        mExecutor = executor;
    }

    public ThreadTask(Callback<? super T> listener, boolean needAfterRpc, WKExecutor executor, Priority priority) {
        this(listener, needAfterRpc, executor);
        mPriority = priority;
    }

    public abstract void onExecuteRpc(V in, Callback<T> rpcCallback);

    /**
     * Runs on the executor thread just before onExecuteRpc; by default it passes null as the
     * input.
     */
    public V onBeforeRpc() {
        return null;
    }

    /**
     * Called only when mNeedAfterRpc is true, on the executor thread; by default it returns the
     * result unchanged.
     */
    public RPCResult onAfterRpc(RPCResult rpcResult) {
        return rpcResult;
    }

    public void start() {
        WKTrace t = null;
        try {
            t = TraceUtils.startTrace("[TAG] ThreadTask", "base");
            // The trace is ended in finally as soon as execute returns.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Callback<T> rpcCallback = new Callback<T>() {
                        @Override
                        public void onSuccess(final T result) {
                            if (mNeedAfterRpc) {
                                mExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        RPCResult rpcResult = new RPCResult();
                                        rpcResult.success = true;
                                        rpcResult.timedOut = mTimeout;
                                        // Success is always reported with code "200", whatever the
                                        // RPC itself returned.
                                        rpcResult.code = "200";
                                        rpcResult.data = result;
                                        // onAfterRpc may change success, code or data, and
                                        // EventPoster acts on the returned object, so a success
                                        // can reach the listener as an exception.
                                        rpcResult = onAfterRpc(rpcResult);
                                        postEvent(rpcResult);
                                    }
                                }, mPriority);
                            } else {
                                RPCResult rpcResult = new RPCResult();
                                rpcResult.success = true;
                                rpcResult.timedOut = mTimeout;
                                rpcResult.code = "200";
                                rpcResult.data = result;
                                postEvent(rpcResult);
                            }
                        }

                        @Override
                        public void onProgress(T data, final int progress) {
                            final T fData = data;
                            // Progress skips onAfterRpc and the mTimeout check, so it still
                            // reaches the listener after a 408.
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onProgress(fData, progress);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onException(final String code, final String message) {
                            if (mNeedAfterRpc) {
                                mExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        RPCResult rpcResult = new RPCResult();
                                        rpcResult.success = false;
                                        rpcResult.timedOut = mTimeout;
                                        rpcResult.code = code;
                                        rpcResult.message = message;
                                        rpcResult = onAfterRpc(rpcResult);
                                        postEvent(rpcResult);
                                        // mTimeout is set only after the 408 result is posted, so
                                        // the timeout itself is delivered and only later results
                                        // are suppressed; a 408 followed by a late success gives
                                        // the listener only onException("408").
                                        if ("408".equals(code)) {
                                            mTimeout = true;
                                        }
                                    }
                                }, mPriority);
                            } else {
                                RPCResult rpcResult = new RPCResult();
                                rpcResult.success = false;
                                rpcResult.timedOut = mTimeout;
                                rpcResult.code = code;
                                rpcResult.message = message;
                                postEvent(rpcResult);
                                if ("408".equals(code)) {
                                    mTimeout = true;
                                }
                            }
                        }
                    };
                    // onBeforeRpc runs here on the executor thread, and its return value becomes
                    // the RPC input.
                    onExecuteRpc(onBeforeRpc(), rpcCallback);
                }
            }, mPriority);
        } finally {
            TraceUtils.endTrace(t);
        }
    }

    /**
     * An inner class, so data has the task's result type T and each result belongs to one task.
     */
    public class RPCResult {
        public String code;
        public String message;
        public boolean success;
        public T data;
        public boolean timedOut;
    }

    public class EventPoster implements Runnable {
        public RPCResult result;

        public EventPoster(RPCResult result) {
            super();
            this.result = result;
        }

        @Override
        public void run() {
            // success alone decides which listener method is called, and a null listener simply
            // gets nothing.
            if (result.success) {
                if (mListener != null) {
                    mListener.onSuccess(result.data);
                }
            } else {
                if (mListener != null) {
                    mListener.onException(result.code, result.message);
                }
            }
        }
    }

    private void postEvent(RPCResult result) {
        // The timeout flag is checked when the result is posted, not when it later runs on the
        // main thread.
        if (!mTimeout) {
            mMainThreadHandler.post(new EventPoster(result));
        }
    }
}
