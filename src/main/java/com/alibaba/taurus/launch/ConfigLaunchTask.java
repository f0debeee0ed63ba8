/*
 * Launch task that starts the configuration activator in the main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.config.core.ConfigActivator;

public class ConfigLaunchTask extends LaunchTasK {


    private static final String moduleName = "Config";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public ConfigLaunchTask() {
        super(moduleName, true, 0);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Secondary processes, whose names contain ':', are excluded.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        // The activator is started with a null argument.
        new ConfigActivator().start(null);
    }
}
