/*
 * Starts the share activator in the main process with an empty argument map sized for one entry,
 * rather than null, and passes 18 to the base constructor.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.share.ShareActivator;

import java.util.HashMap;

public class ShareLaunchTask extends LaunchTasK {

    private static final String TAG = "Share";

    public ShareLaunchTask() {
        super(TAG, false, 18);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new ShareActivator().start(new HashMap<String, Object>(1));
    }

}
