/*
 * Launch task that starts the disk module by navigating to its ARouter init route in the main
 * process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 *
 * <p><b><span style="color:#BF0A10;">Package:</span></b> com.alibaba.taurus.launch</p>
 *
 * <p><b><span style="color:#BF0A10;">File:</span></b> DiskLaunchTask.java</p>
 */
public class DiskLaunchTask extends LaunchTasK {
    private static final String moduleName = "Disk";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DiskLaunchTask() {
        super(moduleName);
    }

    /**
     * 显式校验当前是主进程
     *
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Returns false for any process whose name contains ':'.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        // The object returned by navigation is not kept.
        ARouter.getInstance().build("/disk/init").navigation();
    }
}
