/*
 * Starts the mail module through an ARouter route in the main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.framework.service.ModuleService;

public class MailLaunchTask extends LaunchTasK {

    private static final String taskName = "Mail";

    public MailLaunchTask() {
        super(taskName);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        Object mailService = ARouter.getInstance().build("/taurusMail/launch_service").navigation();
        // navigation returns a plain Object, so init runs only when the route yields a
        // ModuleService; a null or any other result is ignored.
        if (mailService instanceof ModuleService) {
            ((ModuleService) mailService).init();
        }
    }
}
