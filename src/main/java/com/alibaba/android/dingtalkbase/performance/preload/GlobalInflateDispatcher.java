/*
 * Runs layout inflation requests from every AsyncLayoutInflaterPlus that uses it on one shared
 * background thread. dispatch wraps a request in an InflateRunnable carrying the inflater's tag,
 * records it under that inflater in pendingRequests and submits it. cancel drops the inflater's
 * record and pulls its still-queued runnables out of the executor queue. The pool holds at most
 * one thread, so requests run one after another in submission order. That thread exits after 60
 * idle seconds and is recreated on the next request.
 */
package com.alibaba.android.dingtalkbase.performance.preload;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> <b>GlobalInflateDispatcher</b>: 单例的预加载调度</p>
 * 使预加载任务在一个独立的线程池中执行
 */
public class GlobalInflateDispatcher implements IInflateDispatcher {

    private static final int KEEP_ALIVE_SECONDS = 60;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile GlobalInflateDispatcher instance;

    private final ThreadPoolExecutor executor;

    /**
     * Thread factory for the inflate threads
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1 and is never reset, so a thread recreated after an idle timeout gets the
        // next number, such as GlobalInflate #2.
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread result = new Thread(runnable, StringUtils.concat(new Object[]{"GlobalInflate", " #",
                    threadCounter.getAndIncrement()}));
            result.setPriority(Thread.MAX_PRIORITY);
            return result;
        }
    };

    /**
     * <p> Scenes: Clear the pending task in queue when the corresponding consumer side is destroyed</p>
     */
    private final Map<AsyncLayoutInflaterPlus, CopyOnWriteArrayList<Runnable>> pendingRequests;

    private GlobalInflateDispatcher() {
        pendingRequests = new ConcurrentHashMap<>();

        // The queue is unbounded, so execute accepts any number of waiting requests while only one
        // runs.
        executor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                threadFactory);
        executor.allowCoreThreadTimeOut(true);
    }

    public static GlobalInflateDispatcher getInstance() {
        if (instance == null) {
            synchronized (GlobalInflateDispatcher.class) {
                if (instance == null) {
                    instance = new GlobalInflateDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatch(AsyncLayoutInflaterPlus lifecycleObserver, AsyncLayoutInflaterPlus.InflateRequest request) {
        //async call
        CopyOnWriteArrayList<Runnable> tempRequests = pendingRequests.get(lifecycleObserver);
        if (tempRequests == null) {
            tempRequests = new CopyOnWriteArrayList<>();
        }
        pendingRequests.put(lifecycleObserver, tempRequests);

        //do dispatch
        AsyncLayoutInflaterPlus.InflateRunnable runnable = new AsyncLayoutInflaterPlus.InflateRunnable(request, lifecycleObserver.getTag());
        // Recorded before submission so cancel can find it; runnables stay in the list after they
        // run, and removing a finished one from the executor has no effect.
        tempRequests.add(runnable);
        executor.execute(runnable);
    }

    @Override
    public void cancel(AsyncLayoutInflaterPlus lifecycleObserver) {
        // A runnable that is already running is not stopped; only queued ones are removed.
        List<Runnable> requests = pendingRequests.remove(lifecycleObserver);
        if (requests != null) {
            for (Runnable runnable : requests) {
                executor.remove(runnable);
            }
        }
    }
}
