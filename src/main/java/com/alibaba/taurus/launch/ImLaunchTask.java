/*
 * Starts IM in the main process and wires account handling around it. execute builds the parameter
 * map for ImActivatorV2 from the application, the ConfigService environment JSON, the current
 * locale and a first-launch flag. It then triggers the "/ding/initService" route, starts
 * NotificationActivator and copies the current user profile into UserEngine. It ends by
 * subscribing handleAccountMessage to CommonAccountMessage.
 */
package com.alibaba.taurus.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.NotificationActivator;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.UserEngine;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.ImActivatorV2;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.util.HashMap;

public class ImLaunchTask extends LaunchTasK {

    protected static final String taskName = "Im";
    private static final String appName = "com.alibaba.taurus";

    public ImLaunchTask() {
        super(taskName, false, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {

        // im
        ConfigService mConfigService = BundlePlatform.getService(ConfigService.class);
        // The puts run once, in an instance initializer of an anonymous HashMap subclass, while
        // the argument is being built. Without a ConfigService the AppKey and Domain keys are
        // absent rather than set to null.
        new ImActivatorV2().start(new HashMap<String, Object>(6) {
            {
                put("Application", DinggovAppContext.getApplication());
                put("AppName", appName);
                if (mConfigService != null) {
                    put("AppKey", mConfigService.getEnvConfig().getConfigJson().getString("dd_app_key"));
                    put("Domain", mConfigService.getEnvConfig().getConfigJson().getString("dd_domain"));
                }
                put("AppVersion", DinggovAppContext.getAppVersion());
                put("AppLocal", LanguageManager.INSTANCE.getCurrentLanguageModel().getLocale());
                put("HomeActivityClassName", HomeActivity.class.getName());

                // isFirstLaunch is true only when the "apm" preferences hold no appVersion string,
                // and in that case the base version name is stored. So a fresh install reports
                // true once, and every later launch reports false, upgrades included, because the
                // stored value is never rewritten here.
                SharedPreferences sp = DinggovAppContext.getApplication().getSharedPreferences("apm", Context.MODE_PRIVATE);
                String versionName = sp.getString("appVersion", "");
                boolean isFirstLaunch = false;
                if (TextUtils.isEmpty(versionName)) {
                    isFirstLaunch = true;
                    sp.edit().putString("appVersion", AppInfoHelper.getBaseVersionName(DinggovAppContext.getApplication())).apply();
                }
                put("isFirstLaunch", isFirstLaunch);
            }
        });

        ARouter.getInstance().build("/ding/initService").navigation();
        new NotificationActivator().start(new HashMap<String, Object>());

        UserEngine.getInstance().setCurrentUserProfile(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());

        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> handleAccountMessage(message));
    }

    /**
     * 账号消息处理
     */
    private static void handleAccountMessage(CommonAccountMessage message) {
        // Only type 1 is handled: IM is logged out and UserEngine is given the profile object read
        // after that logout. Every other type is ignored.
        if (message.getType() == 1) {
            BundlePlatform.getService(IMService.class).logout();
            UserEngine.getInstance().setCurrentUserProfile(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject());
        }
    }
}
