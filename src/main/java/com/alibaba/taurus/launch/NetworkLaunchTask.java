/*
 * Starts NetworkActivator in the main process. The task is async only when launch optimization is
 * off.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.bundle.foundation.network.NetworkActivator;

public class NetworkLaunchTask extends LaunchTasK {

    protected static final String taskName = "Network";

    public NetworkLaunchTask() {
        super(taskName, !optimizeEnabled, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new NetworkActivator().start(null);

        // The diagnostic route is posted to the main looper, so it runs later on the main thread,
        // outside execute and its recorded cost.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/diagnostic/activatoreProvider").navigation();
            }
        });
    }
}
