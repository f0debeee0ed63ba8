/*
 * Starts the security activator with no arguments in the main process. This is the first of the
 * four steps that SecurityLaunchTask runs together.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.bundle.foundation.security.SecurityActivator;

public class SecurityPhase0LaunchTask extends LaunchTasK {

    protected static final String TAG = "SecurityPhase0";

    public SecurityPhase0LaunchTask() {
        super(TAG, false);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new SecurityActivator().start(null);
    }
}
