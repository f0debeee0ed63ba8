package com.alibaba.doraemon.impl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.impl.request.http.NetworkDispatcherV3;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The request engine: four workers take requests by priority (then in order) and run each through
 * NetworkDispatcherV3; outcomes are handed to the receivers on the main thread.
 */
public final class Volley {
    private static final int WORKERS = 4;
    private static volatile Volley sInstance;

    private final Network mNetwork = new BasicNetwork(new HurlStack());
    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(WORKERS, WORKERS, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());
    private final ResponseDelivery mDelivery = new ResponseDelivery() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void postResponse(final VolleyRequest<?> request, final VolleyResponse<?> response) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccess() && response.result instanceof com.alibaba.doraemon.request.Response) {
                        deliver(request, (com.alibaba.doraemon.request.Response) response.result);
                    } else {
                        deliver(request, errorResponse(response.error));
                    }
                }
            });
        }

        @Override
        public void postError(final VolleyRequest<?> request, final VolleyError error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(request, errorResponse(error));
                }
            });
        }
    };

    private Volley() {
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /** The one engine; the context is not needed. */
    public static Volley instance(Context context) {
        if (sInstance == null) {
            synchronized (Volley.class) {
                if (sInstance == null) {
                    sInstance = new Volley();
                }
            }
        }
        return sInstance;
    }

    public Network network() {
        return mNetwork;
    }

    Future<?> dispatch(VolleyRequest<?> request) {
        Task task = new Task(new NetworkDispatcherV3(request, mNetwork, mDelivery), request.getRequest().getPriority().ordinal(),
                mSequence.incrementAndGet());
        mExecutor.execute(task);
        return task;
    }

    private static void deliver(VolleyRequest<?> request, com.alibaba.doraemon.request.Response response) {
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        request.getRequest().sendResponse(response);
        request.finish("done");
    }

    /** A failure as a Response: the server's status and body when it answered, else -1000. */
    private static ResponseImpl errorResponse(VolleyError error) {
        NetworkResponse answer = error == null ? null : error.networkResponse;
        String description = error == null ? "unknown error" : String.valueOf(error.getMessage() != null ? error.getMessage() : error);
        if (answer != null) {
            return new ResponseImpl(answer.statusCode, description, answer.headers, answer.data,
                    answer.data == null ? 0 : answer.data.length);
        }
        return new ResponseImpl(-1000, description, null, null, 0);
    }

    private static final class Task extends FutureTask<Void> implements Comparable<Task> {
        private final int mPriority;
        private final long mSequence;

        Task(Runnable runnable, int priority, long sequence) {
            super(runnable, null);
            mPriority = priority;
            mSequence = sequence;
        }

        @Override
        public int compareTo(Task other) {
            return mPriority != other.mPriority ? Integer.compare(mPriority, other.mPriority) : Long.compare(mSequence, other.mSequence);
        }
    }
}
