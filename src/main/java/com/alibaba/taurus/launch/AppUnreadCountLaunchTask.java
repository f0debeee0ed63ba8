/*
 * Launch task that, in the main process, clears everything held by the message box service when
 * the task runs.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.android.notification.core.MessageBoxServiceV2;

/**
*
* <p><b><span style="color:#BF0A10;">Package:</span></b> com.alibaba.taurus.launch</p>
*
* <p><b><span style="color:#BF0A10;">File:</span></b> AppUnreadCountLaunchTask.java</p>
*/
class AppUnreadCountLaunchTask extends LaunchTasK {


    private static final String moduleName = "AppUnreadCount";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public AppUnreadCountLaunchTask() {
        super(moduleName, true);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // Any process name containing ':' is treated as secondary and rejected.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        // Clears all entries at once, with no filtering by account or kind.
        MessageBoxServiceV2.INSTANCE.clearAll();
    }
}
