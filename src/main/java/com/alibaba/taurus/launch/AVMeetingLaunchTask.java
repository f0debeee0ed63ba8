/*
 * Launch task that starts meeting support in the main process. It prefers the meeting module and
 * falls back to the alternate meeting interface; if neither reports itself available, nothing
 * starts.
 */
package com.alibaba.taurus.launch;

import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface;

public class AVMeetingLaunchTask extends LaunchTasK {

    private static final String moduleName = "AVMeeting";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public AVMeetingLaunchTask() {
        super(moduleName);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A name with a ':' suffix is a secondary process: "app:push" gives false, while "app"
        // gives true.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        if (MeetingModuleInterface.isAvailable()) {
            // Logged at error level, though it only records which branch was chosen.
            LaunchLogger.logError(moduleName, "use av meeting");
            MeetingModuleInterface.startActivator();
        } else if (DTMeetingModuleInterface.isAvailable()) {
            LaunchLogger.logError(moduleName, "use dtmeeting");
            DTMeetingModuleInterface.getInstance().refresh();
        }
    }
}
