/*
 * Starts ImPhase2_1Activator in the default app process with a map describing the app: its
 * instance, name, key, domain, version, current locale and home activity class name.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.launch.ImPhase2_1Activator;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.util.HashMap;

public class ImLaunchPhase2_1Task extends LaunchTasK {

    private final static String taskName = "ImPhase2_1";

    private static final String appName = "com.alibaba.taurus";

    public ImLaunchPhase2_1Task() {
        super(taskName, false);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        // Fetched once before the map is built; the double-brace initializer can read it because
        // it is final.
        final ConfigService configService = BundlePlatform.getService(ConfigService.class);
        new ImPhase2_1Activator().start(new HashMap<String, Object>(6) {
            {
                put("Application", DinggovAppContext.getApplication());
                put("AppName", appName);
                // Without a ConfigService, the AppKey and Domain entries are left out of the map
                // rather than set to null. With one, they come from dd_app_key and dd_domain in
                // the env config JSON.
                if (configService != null) {
                    put("AppKey", configService.getEnvConfig().getConfigJson().getString("dd_app_key"));
                    put("Domain", configService.getEnvConfig().getConfigJson().getString("dd_domain"));
                }
                put("AppVersion", DinggovAppContext.getAppVersion());

                put("AppLocal", LanguageManager.INSTANCE.getCurrentLanguageModel().getLocale());
                put("HomeActivityClassName", HomeActivity.class.getName());
            }
        });
    }
}
