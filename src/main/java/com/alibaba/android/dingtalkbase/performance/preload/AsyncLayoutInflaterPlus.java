/*
 * Inflates layout resources on worker threads and hands each finished View to a listener.
 * inflateAsync, called on the main thread, fills a pooled InflateRequest and passes it to a
 * dispatcher, either a shared one or a Dispatcher backed by a single static thread pool.
 * InflateRunnable then makes its worker thread report the main Looper, inflates through
 * BasicInflater, rewrites each ProgressBar's recorded UI thread id and logs the cost. It then
 * calls the listener on that worker thread and returns the request to the pool. The main thread id
 * and the reflected fields are static and shared by every instance.
 */
package com.alibaba.android.dingtalkbase.performance.preload;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Pools;
import androidx.core.view.LayoutInflaterCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步初始化View
 */
public class AsyncLayoutInflaterPlus {
    private static final String TAG = "AsyncLayoutInflaterPlus";
    private static final String TRACE_TAG = "xmlPreload";
    /**
     * Static, so every pending request uses the id recorded by the most recently constructed
     * instance; the constructor requires that to be the main thread.
     */
    private static long mainThreadId;
    private final LayoutInflater inflater;
    /**
     * Holds up to 64 idle requests. Acquire and release are synchronized because requests are
     * taken on the main thread and released on worker threads.
     */
    private final Pools.SynchronizedPool<InflateRequest> requestPool = new Pools.SynchronizedPool<InflateRequest>(64);
    private final IInflateDispatcher dispatcher;
    private String tag;
    /**
     * Looked up by reflection on first use, then cached and shared by all runnables and instances.
     */
    private static Field uiThreadIdField;
    private static Field mainLooperThreadLocalField;

    /**
     * @param globalModel 是否使用全局共享的任务分发器
     */
    public AsyncLayoutInflaterPlus(Context context, boolean globalModel) {
        inflater = new BasicInflater(context);
        if (globalModel) {
            dispatcher = GlobalInflateDispatcher.getInstance();
        } else {
            dispatcher = new Dispatcher();
        }
        // 获取异步线程初始化View的主线程id
        CommonUtils.throwExceptionNotMainThread();
        mainThreadId = Thread.currentThread().getId();
    }

    public void inflateAsync(int resid, ViewGroup parent, OnInflateFinishedListener callback) {
        // 入参检测
        if (null == callback && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new NullPointerException("callback argument may not be null!");
        }

        // 这里限定了只能在主线程调用该方法
        CommonUtils.throwExceptionNotMainThread();

        // Taken from the pool when one is free; the runnable returns it through recycleRequest
        // after the listener has run.
        InflateRequest request = obtainRequest();
        request.owner = this;
        request.resourceId = resid;
        request.parent = parent;
        request.listener = callback;

        dispatcher.dispatch(this, request);
    }

    /**
     * 从请求池中获取请求对象
     */
    public InflateRequest obtainRequest() {
        InflateRequest obj = requestPool.acquire();
        if (obj == null) {
            obj = new InflateRequest();
        }
        return obj;
    }

    /**
     * 回收请求
     */
    public void recycleRequest(InflateRequest request) {
        // Clearing every field means a pooled request keeps no View, parent or listener alive
        // between uses.
        request.listener = null;
        request.owner = null;
        request.parent = null;
        request.resourceId = 0;
        request.view = null;
        requestPool.release(request);
    }

    /**
     * 销毁，停止任务分发
     */
    public void shutdown() {
        // Only requests still waiting in the queue are affected; one that is already running still
        // calls its listener.
        dispatcher.cancel(this);
    }

    public void onRelease() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static class InflateRequest {
        AsyncLayoutInflaterPlus owner;
        OnInflateFinishedListener listener;
        int resourceId;
        ViewGroup parent;
        View view;

        InflateRequest() { }
    }

    public static class InflateRunnable implements Runnable {
        /**
         * Read once per runnable. When true, ProgressBars are only reported and their stored
         * thread id is left unchanged.
         */
        private final boolean useDirectLooperCheck = AndTools.isReflectionRestricted();
        private final InflateRequest request;
        private final String tag;

        public InflateRunnable(InflateRequest request) {
            this(request, null);
        }

        public InflateRunnable(InflateRequest request, String tag) {
            this.request = request;
            this.tag = tag;
        }

        @Override
        public void run() {
            try {
                long timeStart = SystemClock.uptimeMillis();

                // 强行设置主线程标识。view创建Looper.myLooper()==Looper.getMainLooper()判断禁用
                forceMainLooper();

                // 异步线程初始化View
                request.view = request.owner.inflater.inflate(request.resourceId, request.parent, false);

                // 找出当前View树中的所有ProgressBar控件，强行设置主线程id为当前主线程
                List<ProgressBar> progress = new ArrayList<ProgressBar>();
                // If the ids cannot be set, the whole view is dropped and the listener receives
                // null for this resource.
                collectProgressBars(progress, request.view);
                if (!setProgressBarThreadIds(progress)) {
                    // 如果无法解决mUiThreadId判断，丢弃该资源
                    request.view = null;
                }

                // 埋点
                long cost = SystemClock.uptimeMillis() - timeStart;
                // The tag comes from the owning inflater and prints as null when none was set,
                // e.g. "tag:null;cost:12".
                String extra = "tag:" + tag + ";cost:" +cost;
                DoraemonTools.getStatistics().commitCountEvent(TRACE_TAG, "preload_xml_cost", extra, 1.0);
            } catch (RuntimeException ex) {
                // Any RuntimeException skips the rest of the block, including one from the
                // statistics call after inflation. The listener still runs below with whatever
                // request.view holds, which is null if inflation itself threw.
                Log.w(TAG, "Failed to inflate resource in the background! Retrying on the UI thread", ex);
            }
            // 回调
            request.listener.onInflateFinished(request.view, request.resourceId, request.parent);
            // Recycled only after the listener returns, so the request's fields stay intact during
            // the callback.
            request.owner.recycleRequest(request);
        }

        /**
         * 解决ProgressBar等基于LooperThread.myLooper()==getMainLooper()判断的Bug
         */
        private void forceMainLooper() {
            // The ThreadLocal value stays set after a task ends, so later tasks on the same pool
            // thread take this early return.
            if (Looper.myLooper() == Looper.getMainLooper()) return;
            try {
                if (mainLooperThreadLocalField == null) {
                    mainLooperThreadLocalField = Looper.class.getDeclaredField("sThreadLocal");
                    mainLooperThreadLocalField.setAccessible(true);
                }
                // sThreadLocal is static, so the object passed to get is ignored. Setting its
                // value makes Looper.myLooper() on this worker return the main Looper.
                Object object = mainLooperThreadLocalField.get(Looper.getMainLooper());
                if (object instanceof ThreadLocal) {
                    ThreadLocal<Looper> threadLocal = (ThreadLocal<Looper>) object;
                    threadLocal.set(Looper.getMainLooper());
                }
            } catch (Throwable e) {
                // Debug mode rethrows; other modes log the error and inflate without the override.
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw new RuntimeException(e);
                } else {
                    TraceUtils.logTraceError(TRACE_TAG, TAG, "InflateRunnable forceSetMainLoop error: " + e.getMessage());
                }
            }
        }

        /**
         * Recurses only into child ViewGroups; a ProgressBar child is added without descending,
         * since ProgressBar is not a ViewGroup.
         */
        private void collectProgressBars(List<ProgressBar> progressBars, View view) {
            // A root view that is itself a ProgressBar is collected along with its descendants.
            if (view instanceof ProgressBar) {
                progressBars.add((ProgressBar) view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View childView = viewGroup.getChildAt(i);
                    if (childView instanceof ProgressBar) {
                        progressBars.add((ProgressBar)childView);
                    } else if (childView instanceof ViewGroup) {
                        collectProgressBars(progressBars, childView);
                    }
                }
            }
        }

        private boolean setProgressBarThreadIds(List<ProgressBar> progressBars) {
            int count = progressBars.size();
            if (count == 0) {
                return true;
            }

            // With reflection restricted, no ids are written: the bars are only reported, and the
            // view is still kept.
            if (useDirectLooperCheck) {
                return reportProgressBars(progressBars);
            }

            try {
                if (uiThreadIdField == null) {
                    uiThreadIdField = ProgressBar.class.getDeclaredField("mUiThreadId");
                    uiThreadIdField.setAccessible(true);
                }
                for (int i = 0; i < count; ++i) {
                    ProgressBar progressBar = progressBars.get(i);
                    if (progressBar != null) {
                        // Writing mainThreadId into mUiThreadId makes each ProgressBar treat the
                        // main thread as its UI thread, although it was built on this worker.
                        uiThreadIdField.set(progressBar, mainThreadId);
                    }
                }
                return true;
            } catch (Exception e) {
                // The debug rethrow is caught in run, which logs it and calls back with the view
                // as inflated. Other modes return false, and the view is dropped.
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw new RuntimeException(e);
                } else {
                    TraceUtils.logTraceError(TAG, "set thread id error, ", e.getMessage());
                    return false;
                }
            }
        }

        /**
         * Sends one count event per bar and one trace line that lists class names, e.g. two bars
         * give "ProgressBar , ProgressBar , ". It always returns true, so the view is kept.
         */
        private boolean reportProgressBars(List<ProgressBar> progressBars) {
            int count = progressBars.size();
            DDStringBuilder warnMsg = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0; i < count; ++i) {
                ProgressBar progressBar = progressBars.get(i);
                warnMsg.append(progressBar.getClass().getSimpleName()).append(" , ");
                DoraemonTools.getStatistics().commitCountEvent("im", "async_layout_progress", progressBar.getClass().getSimpleName(), 1.0);
            }
            TraceUtils.logTraceError(TRACE_TAG, TAG, "InflateRunnable forceSetProgressBarId warn: " + warnMsg.toString());
            return true;
        }
    }

    static class Dispatcher implements IInflateDispatcher {

        /**
         * Static, so every Dispatcher instance (one per non-global inflater) shares the same pool
         * and queue.
         */
        public final static ThreadPoolExecutor executor;
        private final static int KEEP_ALIVE_SECONDS = 60;
        private final static int CORE_POOL_SIZE = 5;
        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Names run "AsyncLayoutInflaterPlus #1", "#2" and onward, counted across all
                // threads this factory creates.
                Thread thread = new Thread(r, StringUtils.concat("AsyncLayoutInflaterPlus", " #", threadCounter.getAndIncrement()));
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        };

        private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();


        static {
            // ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a
            // task, which an unbounded LinkedBlockingQueue does not do. So at most five threads
            // run and further tasks wait.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue,
                    threadFactory);
            // Lets even the five core threads exit after 60 idle seconds, so an idle pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }

        private Dispatcher(){}

        @Override
        public void dispatch(AsyncLayoutInflaterPlus inflater, InflateRequest request) {
            executor.execute(new InflateRunnable(request, inflater.getTag()));
        }

        @Override
        public void cancel(AsyncLayoutInflaterPlus inflater) {
            // Removes only this inflater's pending requests; the shared executor keeps running.
            for (Runnable r : workQueue) {
                if (r instanceof InflateRunnable && ((InflateRunnable) r).request.owner == inflater) {
                    executor.remove(r);
                }
            }
        }
    }
    static class BasicInflater extends LayoutInflater {
        private static final String[] widgetPackagePrefixes = {"android.widget.", "android.webkit.", "android.app."};

        BasicInflater(Context context) {
            super(context);
            // Installing the AppCompat delegate as Factory2 lets it create its own widget versions
            // for the tags it handles, as the activity's own inflater would.
            if (context instanceof AppCompatActivity) {
                AppCompatDelegate delegate = ((AppCompatActivity) context).getDelegate();
                if (delegate instanceof LayoutInflater.Factory2) {
                    LayoutInflaterCompat.setFactory2(this, (LayoutInflater.Factory2) delegate);
                }
            }
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new BasicInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Tries each framework package in turn for tag names with no package, e.g. TextView
            // becomes android.widget.TextView. If none loads, the base class is tried, which uses
            // android.view.
            for (String prefix : widgetPackagePrefixes) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack at it.
                }
            }

            return super.onCreateView(name, attrs);
        }
    }
    /**
     * Callback when an View has been inflated.
     */
    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resId, ViewGroup parent);
    }
}
