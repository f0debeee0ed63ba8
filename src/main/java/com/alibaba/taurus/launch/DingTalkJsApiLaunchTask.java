/*
 * Launch task that runs the light-app document init route through ARouter in the main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;

public class DingTalkJsApiLaunchTask extends LaunchTasK {


    /**
     * Declared protected, so subclasses can read the module name.
     */
    protected static final String moduleName = "LightAppDoc";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DingTalkJsApiLaunchTask() {
        // Passes false as its second argument; what that changes is decided by the base class.
        super(moduleName, false);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {

        ARouter.getInstance().build("/lightappdoc/dingtalk/init").navigation();

    }
}
