package com.alibaba.taurus.launch;

import android.os.SystemClock;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.launch.monitor.TraceModel;
import com.tmall.wireless.alpha.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for launch tasks. am_ skips execute when isMainProcess rejects the process name. Subclasses
 * reject names containing ':', which are Android's secondary processes.
 */
public abstract class LaunchTasK extends Task {

    private static final String TAG = "Alpha";
    /**
     * These are concurrent maps because tasks finish on different threads. Entries are keyed by l,
     * so two tasks with the same l overwrite each other.
     */
    static Map<String, String> costs = new ConcurrentHashMap<>();
    static Map<String, TraceModel> traceModels = new ConcurrentHashMap<>();
    /**
     * 是否走启动优化流程
     */
    protected static final boolean optimizeEnabled = AppConfigUtil.isLaunchOptimizeEnabled();
    /**
     * Whether the app runs as a debug build, fixed when this class loads.
     */
    protected static final boolean isDebug = DinggovAppContext.isDebug();

    public LaunchTasK(String taskName) {
        super(taskName);
    }

    public LaunchTasK(String taskName, boolean isAsyncTask) {
        super(taskName, isAsyncTask);
    }

    public LaunchTasK(String taskName, boolean isAsyncTask, int priority) {
        // Priority is capped at 19 with no lower bound: 25 becomes 19, while -1 (MPaaS) passes
        // unchanged.
        super(taskName, isAsyncTask, Math.min(priority, 19));
    }

    protected abstract void execute();

    protected abstract boolean isMainProcess(String processName);

    @Override
    public void am_() {
        if (!isMainProcess(DinggovAppContext.getProcessName())) {
            return;
        }
        // Skipped tasks record no cost, and neither does an execute that throws.
        long start = SystemClock.uptimeMillis();
        execute();
        long dur = SystemClock.uptimeMillis() - start;
        costs.put(l, String.valueOf(dur));
        // Milliseconds times 1000 give microseconds; for example, a 12 ms run is stored as 12000.
        traceModels.put(l, new TraceModel(l, Thread.currentThread().getName(), "X", start * 1000L, dur * 1000L, android.os.Process.myPid(), Thread.currentThread().getName()));
        LaunchLogger.logError(TAG, l + " run cost: " + dur + "ms");
    }

    @Override
    public String toString() {
        return "AlphaTask#" + l;
    }
}
