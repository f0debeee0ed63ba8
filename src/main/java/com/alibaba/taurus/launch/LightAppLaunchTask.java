/*
 * Sets up the light-app runtime in the main process. execute registers the analytics service with
 * IMModule and swaps in TheOneEnvironmentService when a gray switch is open. It then runs
 * LightAppManager.init and triggers an adapter route when an MpaasInitService is registered. With
 * launch optimization off, the task is async and also triggers the "/lightappdoc/dingtalk/init"
 * route first.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.lightapp.runtime.ariver.proxy.TheOneEnvironmentService;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.taurus.lightapp.LightAppManager;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.im.context.IMModule;

public class LightAppLaunchTask extends LaunchTasK {

    protected static final String taskName = "LightApp";


    public LightAppLaunchTask() {
        super(taskName, !optimizeEnabled, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        if (!optimizeEnabled) {
            ARouter.getInstance().build("/lightappdoc/dingtalk/init").navigation();
        }
        // Deliver Service.
        IMModule.getInstance().registerService(AnalyticsService.class, AnalyticsService.getInstance());

        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_4726x_async_init_ariver")) {
            RVProxy.set(RVEnvironmentService.class, new TheOneEnvironmentService());
        }

        LightAppManager.init();

        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        // The service is only checked for presence; none of its methods are called here.
        if (mpaasInitService != null) {
            ARouter.getInstance().build("/mpaas_dutter/adapter").navigation();
        }
    }
}
