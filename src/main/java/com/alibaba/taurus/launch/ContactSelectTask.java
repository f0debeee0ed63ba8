/*
 * Launch task that starts contact selection by navigating to its ARouter init path; what runs is
 * whatever is registered under that path.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;

public class ContactSelectTask extends LaunchTasK {


    private static final String moduleName = "ContactSelectTask";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public ContactSelectTask() {
        super(moduleName, true, 0);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Names containing ':' are treated as secondary processes.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
         // The object returned by navigation is not kept.
         ARouter.getInstance().build(
                "/contactselect/init").navigation();


    }
}
