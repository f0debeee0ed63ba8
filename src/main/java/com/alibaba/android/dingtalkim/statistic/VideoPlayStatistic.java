/*
 * Reports a video playback outcome as a success or failure event under module "Video", point
 * "VideoPlay", with dimensions res, errCode and errMsg and no measures. A caller arms a one-second
 * timer with scheduleCommit. If nothing cancels the timer before it fires, a success (res "Y") is
 * committed. commitError cancels the timer and commits a failure (res "N") with its code and
 * message. The timer and task are shared static state guarded by the class lock, and every commit
 * clears both so the next scheduleCommit starts fresh.
 */
package com.alibaba.android.dingtalkim.statistic;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayStatistic {

    private static final String STATISTIC_MODULE = "Video";
    private static final String STATISTIC_POINT = "VideoPlay";
    private static final String RES_DIMENSION = "res";
    private static final String ERR_CODE_DIMENSION = "errCode";
    private static final String ERR_MSG_DIMENSION = "errMsg";
    /**
     * Both are null until scheduleCommit runs and are reset to null by cancelCommitTimer; a
     * cancelled Timer cannot be scheduled again, so a new one is built each time.
     */
    private static Timer commitTimer;
    private static TimerTask commitTask;

    /**
     * Milliseconds between scheduleCommit and the success commit.
     */
    private static final long COMMIT_DELAY = 1000;

    static {
        registerStatistics();
    }

    static void onCommitTimeout() {
        commitSuccess();
    }

    private static void registerStatistics() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        try {
            MeasureSet measureSet = MeasureSet.create();
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(RES_DIMENSION);
            dimensionSet.addDimension(ERR_CODE_DIMENSION);
            dimensionSet.addDimension(ERR_MSG_DIMENSION);
            statistics.register(STATISTIC_MODULE, STATISTIC_POINT, dimensionSet, measureSet);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    public static synchronized void scheduleCommit() {
        if (commitTimer == null) {
            commitTimer = new Timer(STATISTIC_POINT);
        }
        // A pending task is reused; scheduling it again makes Timer.schedule throw
        // IllegalStateException, which is logged below, so the first deadline stands rather than
        // restarting.
        if (commitTask == null) {
            commitTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (VideoPlayStatistic.class) {
                        // A task cancelled or replaced while waiting for the class lock must not
                        // commit; e.g. commitError running just as the timer fires nulls
                        // commitTask, so this run returns.
                        if (commitTask != this) {
                            return;
                        }
                        onCommitTimeout();
                    }
                }
            };
        }
        try {
            commitTimer.schedule(commitTask, COMMIT_DELAY);
        } catch (Throwable t) {
            TraceUtils.logTraceError("im", null, StringUtils.getAppendString("mCommitTimer.schedule:", t.getMessage()));
        }
    }

    public static synchronized void cancelCommitTimer() {
        if (commitTimer != null) {
            try {
                commitTimer.cancel();
            } catch (Throwable t) {
                TraceUtils.logTraceError("im", null, StringUtils.getAppendString("mCommitTimer.cancel:", t.getMessage()));
            }
            commitTimer = null;
        }
        if (commitTask != null) {
            try {
                commitTask.cancel();
            } catch (Throwable t) {
                TraceUtils.logTraceError("im", null, StringUtils.getAppendString("mCommitTask.cancel:", t.getMessage()));
            }
            commitTask = null;
        }
    }

    private static void commitSuccess() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        // Clears the timer before committing so a later scheduleCommit builds a new one; called
        // from the task, this cancels the timer from its own thread, which lets the running task
        // finish.
        cancelCommitTimer();
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(RES_DIMENSION, "Y");
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            statistics.commit(STATISTIC_MODULE, STATISTIC_POINT, dimensionValueSet, measureValueSet);
        } catch (Exception e) {
            TraceUtils.logTraceError("im", null, StringUtils.getAppendString("commitSuccess:", e.getMessage()));
        }
    }

    public static synchronized void commitError(final int errorCode, final String errorMessage) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) {
            return;
        }
        // Cancels any pending success timer so the same playback cannot also be reported as a
        // success.
        cancelCommitTimer();
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(RES_DIMENSION, "N");
            // e.g. errorCode -1 is sent as the string "-1".
            dimensionValueSet.setValue(ERR_CODE_DIMENSION, String.valueOf(errorCode));
            dimensionValueSet.setValue(ERR_MSG_DIMENSION, errorMessage);
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            statistics.commit(STATISTIC_MODULE, STATISTIC_POINT, dimensionValueSet, measureValueSet);
        } catch (Exception e) {
            TraceUtils.logTraceError("im", null, StringUtils.getAppendString("commitError:", e.getMessage()));
        }
    }
}
