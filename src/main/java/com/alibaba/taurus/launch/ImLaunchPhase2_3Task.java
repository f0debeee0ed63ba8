/*
 * Starts ImPhase2_3Activator with a null parameter map in the default app process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.im.launch.ImPhase2_3Activator;

public class ImLaunchPhase2_3Task extends LaunchTasK{

    private final static String taskName = "ImPhase2_3";

    public ImLaunchPhase2_3Task() {
        super(taskName, false);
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
        return !processName.contains(":");
    }

    /**
     * 需要初始化操作
     */
    @Override
    protected void execute() {
        // start receives null in place of a parameter map, so this task passes no launch values
        // on.
        new ImPhase2_3Activator().start(null);
    }
}
