/*
 * Starts VerifyActivator with a null argument in the main process; both launch graphs tie this
 * task to accountLaunchTask.
 */
package com.alibaba.taurus.launch;

import com.obravex.patternlock.activator.VerifyActivator;

public class LockLaunchTask extends LaunchTasK {

    protected static final String taskName = "Lock";

    public LockLaunchTask() {
        super(taskName);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new VerifyActivator().start(null);
    }
}
