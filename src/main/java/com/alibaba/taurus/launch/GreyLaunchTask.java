package com.alibaba.taurus.launch;

import com.alibaba.taurus.user.kit.activator.GreyActivator;

/**
 * 灰度发布组件
 */
public class GreyLaunchTask extends LaunchTasK {

    private final static String taskName = "Grey";

    public GreyLaunchTask() {
        super(taskName, true, 0);
    }

    /**
     * 运行条件
     *
     * @param processName 进程名称，
     * @return true 表示 在这个进程中执行，
     * false 表示不在这个进程中执行
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Main process only, because secondary process names contain a colon.
        return !processName.contains(":");
    }

    /**
     * 需要初始化操作
     */
    @Override
    protected void execute() {
        // The grey release activator is started with null instead of an argument map.
        new GreyActivator().start(null);
    }
}
