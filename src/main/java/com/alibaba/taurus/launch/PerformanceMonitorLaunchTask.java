package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.android.performance.core.PerformanceMonitor;
import com.alibaba.taurus.android.performance.core.apm.ApmPageLoadConfig;

/**
 * 页面性能监控 launch task
 */
public class PerformanceMonitorLaunchTask extends LaunchTasK {

    private static final String taskName = "PerformanceMonitor";

    /**
     * Always constructed async. isMainProcess limits it to the main process.
     */
    public PerformanceMonitorLaunchTask() {
        super(taskName, true);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // The monitor is started with the debug flag read at this call, and HomeActivity's class
        // name is added to the page-load config after that.
        PerformanceMonitor.getInstance().start(DinggovAppContext.getApplication(), DinggovAppContext.isDebug());

        ApmPageLoadConfig.addPage(HomeActivity.class.getName());
    }
}
