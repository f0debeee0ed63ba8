/*
 * Initializes the secret-interface service, the third of the four steps SecurityLaunchTask runs
 * together, only in processes without a colon suffix.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;

public class SecurityPhase2LaunchTask extends LaunchTasK {

    protected static final String TAG = "SecurityPhase2";

    public SecurityPhase2LaunchTask() {
        super(TAG, false);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        DSecretInterfaceManager.getInstance().initService();
    }
}
