/*
 * Launches the flavor package service in the main process by resolving it through ARouter at
 * /flavor/launch_service and calling launch.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.taurus.framework.flavor.FlavorLaunchService;

/**
 * 风格包管理服务的初始化任务 Task
 *
 */
public class FlavorServiceLaunchTask extends LaunchTasK {

    protected final static String taskName = "FlavorService";

    public FlavorServiceLaunchTask() {
        super(taskName, true);
    }

    /**
     * Always accepts the process; the real main-process check is made in execute with
     * AppInfoHelper.
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return true;
    }

    @Override
    protected void execute() {
        if(AppInfoHelper.isMainProcess(DinggovAppContext.getApplication())){
            FlavorLaunchService flavorLaunchService = (FlavorLaunchService)ARouter.getInstance().build("/flavor/launch_service").navigation();
            // Nothing is launched when the route resolves to no service.
            if(flavorLaunchService != null){
                flavorLaunchService.launch();
            }
        }
    }
}
