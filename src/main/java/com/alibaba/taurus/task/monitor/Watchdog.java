/*
 * Process-wide singleton that owns one background HandlerThread, whose Handler runs the timeout
 * timers of every watched task. watch attaches a new ThreadMonitor to each task that has
 * monitoring enabled. When a timer fires, the monitor's callback logs a trace event under
 * "threadtask", named after the task, with subtype "0" for a start timeout and "1" for a running
 * timeout. The event's arguments are built from the pool and the task at the moment the timer
 * fires.
 */
package com.alibaba.taurus.task.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.task.ITaskScheduler;
import com.alibaba.taurus.task.task.AsyncThreadTask;

import java.util.HashMap;

public class Watchdog {

    private HandlerThread handlerThread;
    private Handler handler;
    private String traceName = "threadtask";
    private final String startTimeoutTag = "StartTimeout";
    private final String runningTimeoutTag = "RunningTimeout";

    /**
     * Holder class: the JVM initializes it, and so creates the Watchdog and starts its thread,
     * only on the first getInstance call. Class initialization is thread-safe, so exactly one
     * instance is created.
     */
    static class WatchdogInstance {
        private static Watchdog INSTANCE = new Watchdog();

        private WatchdogInstance() {
        }
    }

    private Watchdog() {
        Log.d("task-Watchdog","Watchdog init");
        // The thread must be started before its looper is read; getLooper blocks until the looper
        // is ready, after which the Handler posts to that thread.
        handlerThread = new HandlerThread("taskthread-pool-watchdog");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static Watchdog getInstance() {
        return Watchdog.WatchdogInstance.INSTANCE;
    }

    /**
     * subscribe async thread task to monitor the timeout
     *
     * @param taskScheduler the thread pool the task runs in
     * @param task          the task specified
     */
    public void watch(final ITaskScheduler taskScheduler, final AsyncThreadTask task) {
        // Tasks with monitoring disabled get no monitor and therefore no timers.
        if (!task.isMonitorEnabled()) {
            return;
        }
        ThreadMonitor monitor = new ThreadMonitor(handler, new ThreadMonitorCallback() {
            @Override
            public void onStartTimeout() {
                TraceUtils.logEventWithSubTypeAndArgs(traceName, task.getName(), "0", startTimeoutTag, buildTraceInfo(taskScheduler, task));
            }

            @Override
            public void onRunningTimeout() {
                TraceUtils.logEventWithSubTypeAndArgs(traceName, task.getName(), "1", runningTimeoutTag, buildTraceInfo(taskScheduler, task));
            }
        });
        // The monitor reacts only to events delivered after it is added, so watch must be called
        // before the task reports onStart, or the start timer is never armed.
        task.addCallback(monitor);
    }

    /**
     * Called when a timer fires, on the watchdog thread, so it captures the pool and task state at
     * timeout rather than at submission.
     */
    private HashMap<String, String> buildTraceInfo(final ITaskScheduler taskScheduler, final AsyncThreadTask task) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pool-info", taskScheduler.getThreadPoolInfo().toString());
        args.put("warn-task-info", task.toString());
        args.put("thread-info", task.getThreadInfo());
        return args;
    }
}
