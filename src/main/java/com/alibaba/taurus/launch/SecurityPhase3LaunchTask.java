/*
 * Loads the router interface service, the last of the four steps SecurityLaunchTask runs together,
 * only in processes without a colon suffix.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.dingrouter.api.DRouterInterfaceManager;

public class SecurityPhase3LaunchTask extends LaunchTasK {

    protected static final String TAG = "SecurityPhase3";

    public SecurityPhase3LaunchTask() {
        super(TAG, false);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        DRouterInterfaceManager.getInstance().loadService();
    }
}
