/*
 * Uploads pending logs and then crash records in the main process. Both graphs tie this task to
 * IM: phase 3 in the optimized graph, ImLaunchTask in the old one.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.android.metax.crash.CrashServiceProvider;
import com.alibaba.taurus.android.metax.log.LogServiceProvider;

public class MetaXLaunchTask extends LaunchTasK {

    private static final String taskName = "MetaX";

    public MetaXLaunchTask() {
        super(taskName);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // 上报日志和进行异常上报
        LogServiceProvider.Companion.getInstance().uploadPendingLogs();
        CrashServiceProvider.Companion.getInstance().upload();
    }
}
