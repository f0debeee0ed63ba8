/*
 * Launch task that starts the document module by navigating to its ARouter init route, only in the
 * main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p>
 * <p><b><span style="color:#BF0A10;">Package:</span></b> com.alibaba.taurus.launch</p>
 * <p>
 * <p><b><span style="color:#BF0A10;">File:</span></b> DingTalkDocTask.java</p>
 */
public class DingTalkDocTask extends LaunchTasK {

    private static final String moduleName = "DingTalkDocTask";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DingTalkDocTask() {
        super(moduleName, true, 0);
    }

    /**
     * 显式校验当前是主进程
     *
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Any name containing ':' belongs to a secondary process.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
         // The navigation result is discarded; only the route target's side effects matter here.
         ARouter.getInstance().build("/dingtalkdoc/init").navigation();
    }
}
