/*
 * Starts ImPhase0_1Activator with a null parameter map in the default app process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.im.launch.ImPhase0_1Activator;

public class ImLaunchPhase0_1Task extends LaunchTasK {

    private final static String taskName = "ImPhase0_1";

    public ImLaunchPhase0_1Task() {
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
        // The null map means this task passes no launch parameters to the activator.
        new ImPhase0_1Activator().start(null);
    }
}
