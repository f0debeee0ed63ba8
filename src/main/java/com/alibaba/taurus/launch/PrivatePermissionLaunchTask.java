/*
 * Launch task that starts the private-permission kit activator with a null argument map, only in
 * processes whose name has no colon suffix.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.android.permission.PrivatePermissionKitActivator;

public class PrivatePermissionLaunchTask extends LaunchTasK {

    private static final String TAG = "PrivatePermissionLaunchTask";

    public PrivatePermissionLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new PrivatePermissionKitActivator().start(null);
    }
}
