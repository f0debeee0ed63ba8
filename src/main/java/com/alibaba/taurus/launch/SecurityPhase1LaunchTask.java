/*
 * Starts the guard manager singleton, the second of the steps SecurityLaunchTask runs together. It
 * is the only phase task that passes true to the base constructor.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.dingguard.api.DGuardManager;

public class SecurityPhase1LaunchTask extends LaunchTasK {

    protected static final String TAG = "SecurityPhase1";

    public SecurityPhase1LaunchTask() {
        super(TAG, true);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        DGuardManager.getInstance().start();
    }
}
