/*
 * Runs the third IM phase in the default app process. It starts ImPhase3Activator, navigates to
 * the /ding/initService route, starts the notification activator with an empty map and sets the
 * current user profile. It then subscribes to account messages and adds the chat page to APM page
 * load tracking.
 */
package com.alibaba.taurus.launch;

import com.alibaba.NotificationActivator;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.UserEngine;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.android.performance.core.apm.ApmPageLoadConfig;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.launch.ImPhase3Activator;

import java.util.HashMap;

public class ImLaunchPhase3Task extends LaunchTasK {

    private final static String taskName = "ImPhase3";

    public ImLaunchPhase3Task() {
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
        new ImPhase3Activator().start(null);
        ARouter.getInstance().build("/ding/initService").navigation();
        new NotificationActivator().start(new HashMap<String, Object>());
        // Copies the profile extension object from the user engine interface into UserEngine, so a
        // profile is set before any account message arrives.
        UserEngine.getInstance().setCurrentUserProfile(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> handleAccountMessage(message));
        ApmPageLoadConfig.addPage(ModularChatMsgActivity.class.getName());
    }

    /**
     * Only type 1 is handled: the IM service's logout runs first, then the profile is read again
     * from the interface. A type 3 message, for example, leaves both unchanged.
     */
    private static void handleAccountMessage(CommonAccountMessage message) {
        // 1: 登录
        if (message.getType() == 1) {
            BundlePlatform.getService(IMService.class).logout();
            UserEngine.getInstance().setCurrentUserProfile(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
        }
    }
}
