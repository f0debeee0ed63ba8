package com.alibaba.android.dingtalkim.imtools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Merges tasks that are submitted often, so that at most one runs per interval. With
 * runLatestAtEnd the task submitted last in a window runs once the window ends; otherwise the
 * first task of a window runs at once and the others of that window are dropped. Tasks run on
 * the main thread.
 */
public class FeqTaskMergeManager {

    private final long intervalMillis;
    private final boolean runLatestAtEnd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runPending = this::runPending;

    private Runnable pending;
    private long windowEnd;

    public FeqTaskMergeManager(int intervalMillis, boolean runLatestAtEnd) {
        this.intervalMillis = intervalMillis;
        this.runLatestAtEnd = runLatestAtEnd;
    }

    public synchronized void submit(Runnable task) {
        if (task == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (runLatestAtEnd) {
            boolean windowOpen = pending != null;
            pending = task;
            if (!windowOpen) {
                handler.postDelayed(runPending, intervalMillis);
            }
        } else if (now >= windowEnd) {
            windowEnd = now + intervalMillis;
            handler.post(task);
        }
    }

    private void runPending() {
        Runnable task;
        synchronized (this) {
            task = pending;
            pending = null;
        }
        if (task != null) {
            task.run();
        }
    }
}
