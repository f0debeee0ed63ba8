package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ReusablePool;

import java.util.List;

/**
 * One sample of a thread's stack: the sampling interval it was taken at, the thread's state before
 * and after the capture, the uptime it was taken and that time counted from the start of sampling.
 * Instances come from a pool: obtain them and recycle them when done.
 */
public class StackTraceInfo extends ReusablePool.IReusable {
    private long interval;
    private AnnotatedStackTraceElement[] stackTrace;
    private Thread.State stateBefore;
    private Thread.State stateAfter;
    private long time;
    private long sampleStartTime;

    public static StackTraceInfo obtain(long interval, AnnotatedStackTraceElement[] stackTrace, Thread.State stateBefore,
                                        Thread.State stateAfter, long time, long sampleStartTime) {
        StackTraceInfo info = ReusablePool.acquire(StackTraceInfo.class);
        info.interval = interval;
        info.stackTrace = stackTrace;
        info.stateBefore = stateBefore;
        info.stateAfter = stateAfter;
        info.time = time;
        info.sampleStartTime = sampleStartTime;
        return info;
    }

    public static StackTraceInfo copyFrom(StackTraceInfo other) {
        return obtain(other.interval, other.stackTrace, other.stateBefore, other.stateAfter, other.time, other.sampleStartTime);
    }

    public static void recycle(List<StackTraceInfo> infos) {
        if (infos == null) {
            return;
        }
        for (StackTraceInfo info : infos) {
            if (info != null) {
                info.recycle();
            }
        }
    }

    public long getInterval() {
        return interval;
    }

    public AnnotatedStackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public Thread.State getStateBefore() {
        return stateBefore;
    }

    public Thread.State getStateAfter() {
        return stateAfter;
    }

    public long getTime() {
        return time;
    }

    /** The sample's time counted from the start of sampling. */
    public long getWallTime() {
        return time - sampleStartTime;
    }

    /** How long the capture held the thread; the capture is not timed, so none is counted. */
    public long getSuspendTime() {
        return 0L;
    }

    @Override
    public void reset() {
        interval = 0L;
        stackTrace = null;
        stateBefore = null;
        stateAfter = null;
        time = 0L;
        sampleStartTime = 0L;
    }
}
