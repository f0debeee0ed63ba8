/*
 * Supplies the Android side of Platform: a bounded worker pool for request work, a main-thread
 * executor for callbacks, a single-thread executor for notifications, a SharedPreferences-backed
 * key/value store and a broadcast receiver. The constructor builds and registers all of them, and
 * release() unregisters the receiver and stops both pools at teardown.
 */
package com.melnorix.pillar.business.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.melnorix.pillar.Configuration;
import com.melnorix.pillar.business.broadcast.CipherClearBroadcaster;
import com.melnorix.pillar.business.broadcast.ClearCipherListener;
import com.melnorix.pillar.interfaces.FileSystem;
import com.melnorix.pillar.interfaces.Platform;
import com.melnorix.pillar.util.LogSystem;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AndroidPlatform implements Platform {

    private final FileSystem fileStore;
    private final ThreadPoolExecutor requestPool;
    private final MainThreadExecutor callbackDispatch;
    private final ExecutorService notifierPool;
    private CipherClearBroadcaster holdings;
    private Context context;


    public AndroidPlatform(Configuration configuration, Context context) {

        // Pool sizes and keep-alive time in seconds come from the Configuration. The queue holds
        // up to 512 waiting tasks, and ThreadPoolExecutor only adds threads beyond the core count
        // once that queue is full.
        requestPool = new ThreadPoolExecutor(

                configuration.getCoreThread(),
                configuration.getMaxThread(),
                configuration.getThreadKeepAliveTime(),
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(512),
                new NamedThreadFactory(configuration.getThreadPrefix()),
                new RejectedExecutionHandler() {
                    // This runs when the queue and the maximum thread count are both full, or
                    // after shutdown; the task is only logged and does not run.
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

                        LogSystem.e("AndroidPlatform Reject " + r.toString());
                    }
                }
        );
        callbackDispatch = new MainThreadExecutor();
        notifierPool = Executors.newSingleThreadExecutor();
        this.context = context;

        // Values are kept as strings in the private preferences file "sdt". read returns an empty
        // string for a missing key, and write uses commit, which blocks until the write finishes
        // and reports whether it succeeded.
        fileStore = new FileSystem() {

            SharedPreferences preferences = AndroidPlatform.this.context.getSharedPreferences("sdt", Context.MODE_PRIVATE);

            @Override
            public String read(String key) {

                return preferences.getString(key, "");
            }

            @Override
            public boolean write(String key, String data) {

                return preferences.edit().putString(key, data).commit();
            }
        };

        // Registering here ties the receiver to this object's lifetime; release() unregisters it.
        holdings = new CipherClearBroadcaster(this.context);
        holdings.registerReceiver();
    }

    @Override
    public Executor callbackExecutor() {

        return callbackDispatch;
    }

    @Override
    public FileSystem fileSystem() {

        return fileStore;
    }

    @Override
    public Executor notifierExecutor() {

        return notifierPool;
    }

    @Override
    public void release() {

        holdings.unregisterReceiver();

        // shutdownNow interrupts running workers and drops queued tasks; only the request pool is
        // waited on, for up to ten seconds.
        try {
            requestPool.shutdownNow();
            notifierPool.shutdownNow();
            requestPool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (Exception to) {
            to.printStackTrace();
            LogSystem.e("AndroidPlatform ThreadPool release error:" + to.getMessage());
        }

        LogSystem.e("AndroidPlatform ThreadPool release!");
        System.gc();
    }

    @Override
    public ThreadPoolExecutor requestExecutor() {

        return requestPool;
    }

    @Override
    public ClearCipherListener tusHoldings() {

        return holdings;
    }

    class MainThreadExecutor implements Executor {

        /**
         * The handler is bound to the main looper, so every callback runs on the UI thread in the
         * order it was posted.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {

            mainHandler.post(command);
        }

    }

    static class NamedThreadFactory implements ThreadFactory {

        /**
         * The counter is static, so thread numbers keep rising across every factory in the
         * process; with prefix "worker" the threads are named worker1, worker2, and so on.
         */
        private static final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup threadGroup;
        private final String threadPrefix;

        NamedThreadFactory(String prefix) {

            this.threadPrefix = prefix;
            this.threadGroup = Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads join the group of the thread that built the factory, and a stack size of 0
            // means the VM default. The daemon flag and priority are reset because a new thread
            // inherits both from the thread that creates it.
            final Thread thread = new Thread(threadGroup, runnable, threadPrefix + threadCounter.getAndIncrement(), 0);

            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }
}
