/*
 * Creates the upgrade activator with the application context and starts it with no arguments, only
 * in processes whose name has no colon suffix.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.UpgradeActivator;

public class UpgradeLaunchTask extends LaunchTasK {
    private static final String TAG = "Upgrade";

    public UpgradeLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new UpgradeActivator(DinggovAppContext.getApplication()).start(null);
    }
}
