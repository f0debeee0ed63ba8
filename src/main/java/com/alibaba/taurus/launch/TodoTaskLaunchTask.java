package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;

public class TodoTaskLaunchTask extends LaunchTasK {

    private static final String TAG = "TodoTask";

    public TodoTaskLaunchTask() {
        super(TAG);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // The path must match a registered ARouter route exactly. The navigation() result is
        // discarded.
        ARouter.getInstance().build("/todotask/init").navigation();
    }
}
