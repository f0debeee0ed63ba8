/*
 * Inflates layouts off the UI thread and hands each result to a caller's callback, ordering
 * waiting requests by priority. Each inflate call fills a pooled InflateRequest, puts it in a
 * shared priority queue and submits one InflateRunnable to the IO pool. Every runnable then takes
 * whichever queued request has the smallest priority value, not necessarily the one its own caller
 * added. After the callback returns, the request is cleared and goes back to the pool, while
 * BasicInflater does the actual inflation.
 */
package com.alibaba.dinggov.ui.preload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Pools;
import androidx.core.view.LayoutInflaterCompat;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 异步任务处理类，通过{@link ThreadPool}进行布局文件的加载
 *
 */
public final class TaurusAsyncLayoutInflater {
    private static final String TAG = "AsyncLayoutInflater";

    private LayoutInflater inflater;
    /**
     * Reuses up to 16 cleared request objects; the queue below is unbounded, and 16 is only its
     * starting capacity.
     */
    private Pools.SynchronizedPool<InflateRequest> requestPool = new Pools.SynchronizedPool<InflateRequest>(16);
    private PriorityBlockingQueue<InflateRequest> requestQueue = new PriorityBlockingQueue<>(16);

    /**
     * @param context The Context in which a new LayoutInflater will be created.
     */
    public TaurusAsyncLayoutInflater(@NonNull Context context) {
        inflater = new BasicInflater(context);
    }

    /**
     * 以默认优先级加载布局，暂时不传宽和高
     */
    @UiThread
    public void inflate(@LayoutRes int resId, @Nullable ViewGroup parent, @NonNull OnInflateFinishedListener callback) {
        // Priority 5 matches the value recycleRequest restores, so default requests and recycled
        // ones rank equally.
        inflateWithPriority(resId, parent, 5, callback);
    }

    /**
     * 按指定优先级加载布局，暂时不传宽和高
     */
    @UiThread
    public void inflateWithPriority(@LayoutRes int resId, @Nullable ViewGroup parent, int priority, @NonNull OnInflateFinishedListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument must not be null!");
        }
        InflateRequest request = obtainRequest();
        request.inflater = this;
        request.layoutId = resId;
        request.priority = priority;
        request.parent = parent;
        request.callback = callback;
        // One runnable is submitted for each offered request, and each offer happens before its
        // submit, so every take finds a request waiting.
        requestQueue.offer(request);
        ThreadPool.getInstance().getIoPool().execute(new InflateRunnable());
    }

    /**
     * 文件加载的异步任务
     */
    class InflateRunnable implements Runnable {
        private InflateRunnable() {}

        @Override
        public void run() {
            InflateRequest request;
            try {
                // Blocks until a request is available; an interrupt ends this run without touching
                // any request.
                request = requestQueue.take();
            } catch (InterruptedException ex) {
                GDLogUtil.errorWithThrowable("Support", TAG, "inflate:", ex);
                return;
            }

            try {
                // With attachToRoot false, the parent only supplies layout params and the view is
                // not added to it here.
                request.view = request.inflater.inflater.inflate(request.layoutId, request.parent, false);
            } catch (RuntimeException ex) {
                GDLogUtil.errorWithThrowable("Support", TAG, "Failed to inflate resource in the background! Retrying on the UI thread", ex);
            }

            // The callback runs on this worker thread and is not posted back to the UI thread;
            // after a caught failure, view is null because recycled requests are reset.
            request.callback.onInflateFinished(request.view, request.layoutId, request.parent);
            // Recycling after the callback clears the view, parent and callback references, so
            // pooled objects hold none of them.
            recycleRequest(request);
        }
    }

    private InflateRequest obtainRequest() {
        InflateRequest obj = requestPool.acquire();
        if (obj == null) {
            obj = new InflateRequest();
        }
        return obj;
    }

    private void recycleRequest(InflateRequest request) {
        request.callback = null;
        request.inflater = null;
        request.parent = null;
        request.layoutId = 0;
        request.priority = 5;
        request.view = null;
        requestPool.release(request);
    }

    /**
     * 文件加载的回调，加载失败时view为null
     */
    public interface OnInflateFinishedListener {
        void onInflateFinished(@Nullable View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }

    /**
     * 对{@link InflateRequest}进行封装
     */
    static class InflateRequest implements Comparable {
        TaurusAsyncLayoutInflater inflater;
        @LayoutRes
        int layoutId;
        int priority;
        @Nullable
        ViewGroup parent;
        @NonNull
        OnInflateFinishedListener callback;
        View view;

        @Override
        public int compareTo(Object o) {
            // Natural ordering for the priority queue: the request with the smaller priority value
            // is taken first.
            return comparePriority((InflateRequest) o);
        }

        /**
         * 只比较int型的priority
         *
         * @param o 另一个请求
         * @return 优先级相同返回0，较小返回-1，较大返回1
         */
        public int comparePriority(InflateRequest o) {
            // Uses comparisons rather than subtraction, so extreme priorities cannot overflow.
            if (this.priority == o.priority) {
                return 0;
            } else {
                return (this.priority < o.priority) ? -1 : 1;
            }
        }
    }

    /**
     * 扩展{@link LayoutInflater}的功能，修改方法{@link #onCreateView(String, AttributeSet)}
     */
    static class BasicInflater extends LayoutInflater {
        private static final String[] classPrefixes = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        BasicInflater(Context context) {
            super(context);
            // For an AppCompat activity, installing its delegate as Factory2 lets the delegate
            // create tags such as TextView as their AppCompat versions.
            if (context instanceof AppCompatActivity) {
                AppCompatDelegate delegate = ((AppCompatActivity) context).getDelegate();
                if (delegate instanceof LayoutInflater.Factory2) {
                    LayoutInflaterCompat.setFactory2(this, (Factory2) delegate);
                }
            }
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new BasicInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Tag names without a package, such as TextView, arrive here; each prefix is tried in
            // order, and a ClassNotFoundException moves on to the next one.
            for (String prefix : classPrefixes) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                }
            }

            // The base class falls back to the android.view. prefix, so tags such as View or
            // SurfaceView still resolve.
            return super.onCreateView(name, attrs);
        }
    }
}
