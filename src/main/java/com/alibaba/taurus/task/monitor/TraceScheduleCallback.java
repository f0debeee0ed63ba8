/*
 * Reports thread pool saturation as trace events under the category "threadPool", named after the
 * scheduler, with the pool snapshot as string arguments. Subtype "0" marks the core threads being
 * full and "1" marks the maximum size being reached.
 */
package com.alibaba.taurus.task.monitor;

import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.task.ITaskScheduler;
import com.alibaba.taurus.task.callback.IScheduleCallback;
import com.alibaba.taurus.task.model.ThreadPoolInfo;

public class TraceScheduleCallback implements IScheduleCallback {
    private static final String TRACE_CATEGORY = "threadPool";

    @Override
    public void coreThreadFull(ITaskScheduler taskScheduler) {
        // The snapshot is taken inside the callback, so the counts reflect the pool at the moment
        // saturation is reported.
        ThreadPoolInfo threadPoolInfo = taskScheduler.getThreadPoolInfo();

        TraceUtils.logEventWithSubTypeAndArgs(TRACE_CATEGORY, taskScheduler.getName(), "0", "coreThreadFull", threadPoolInfo.toInfoMap());
    }

    @Override
    public void maximumSizeFull(ITaskScheduler taskScheduler) {
        ThreadPoolInfo threadPoolInfo = taskScheduler.getThreadPoolInfo();

        TraceUtils.logEventWithSubTypeAndArgs(TRACE_CATEGORY, taskScheduler.getName(), "1", "maximumSizeFull", threadPoolInfo.toInfoMap());
    }
}
