/*
 * Launch task that starts screen casting through the cast interface singleton, only in the main
 * process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.cast.api.CastInterfaceManager;

public class CastLaunchTask extends LaunchTasK {


    private static final String moduleName = "CastLaunchTask";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public CastLaunchTask() {
        super(moduleName);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A ':' in the name marks a secondary process.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
       // Casting starts here with no availability check first.
       CastInterfaceManager.INSTANCE.startCastScreen();
    }
}
