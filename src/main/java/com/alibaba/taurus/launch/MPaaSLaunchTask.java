/*
 * Initializes the MpaasInitService when BundlePlatform provides one; if there is none, it does
 * nothing.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.mpaas.service.MpaasInitService;

public class MPaaSLaunchTask extends LaunchTasK {

    protected static final String taskName = "MPaaS";

    public MPaaSLaunchTask() {
        // Async, with priority -1, which LaunchTasK's cap of 19 leaves unchanged.
        super(taskName, true, -1);
    }

    @Override
    protected void execute() {
        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        if (mpaasInitService != null) {
            mpaasInitService.init();
        }
    }

    @Override
    protected boolean isMainProcess(String processName) {
        // Returning true lets this task run in every process, secondary ones included, unlike the
        // other tasks shown.
        return true;
    }
}
