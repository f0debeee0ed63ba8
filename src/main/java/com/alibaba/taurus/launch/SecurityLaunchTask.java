/*
 * Runs the four security startup steps in one task and in a fixed order, but only when the
 * inherited optimizeEnabled flag is off.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.bundle.foundation.security.SecurityActivator;
import com.alibaba.taurus.dingguard.api.DGuardManager;
import com.alibaba.taurus.dingrouter.api.DRouterInterfaceManager;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;

public class SecurityLaunchTask extends LaunchTasK {

    protected static final String TAG = "Security";

    public SecurityLaunchTask() {
        super(TAG, true, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // The same four calls appear one per task in SecurityPhase0 to SecurityPhase3. With
        // optimizeEnabled set, this task does nothing.
        if (!optimizeEnabled) {
            new SecurityActivator().start(null);
            DGuardManager.getInstance().start();
            DSecretInterfaceManager.getInstance().initService();
            DRouterInterfaceManager.getInstance().loadService();
        }
    }
}
