/*
 * Sets up the base framework in the main process only: the framework activator, the mPaaS logger,
 * the app context, a debug default environment, the navigation service and ARouter. It then
 * registers an activity lifecycle listener that records home page timings, sets a page orientation
 * and a toolbar title, and clears leaks on destroy. Next it clears the launcher badge and adds a
 * foreground listener that cancels notifications when config allows. It ends by setting the
 * Flutter engine auth code.
 */
package com.alibaba.taurus.launch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkui.actionbar.DtToolbar;
import com.alibaba.dinggov.ActivityLeakSolution;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.ContextUtil;
import com.alibaba.dingtalk.flutterimpl.engine.EngineAuthCodeManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.crashbandage.MemoryLeakFixer;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.mpaas.service.MpaasLogService;
import com.alibaba.taurus.service.AppNavigationService;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoActivity_Module;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 基础框架组件初始化Task
 */
public class FrameworkLaunchTask extends LaunchTasK{

    protected final static String taskName = "Framework";
    /**
     * Prefix joined to the flutter_auth_code string resource to form the auth code given to
     * EngineAuthCodeManager.
     */
    protected final static String authCodePrefix = "--user-authorization-code=";
    private String pending;
    /**
     * A repeated execute on the same instance skips initLogger, because the flag is set after the
     * first attempt whether or not MpaasLogService was found.
     */
    private volatile boolean logReported = false;

    public FrameworkLaunchTask() {
        super(taskName, true, -2);
    }

    /**
     * Always accepts; execute does its own main-process check and does nothing in other processes.
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return true;
    }

    @Override
    protected void execute() {
        if(AppInfoHelper.isMainProcess(DinggovAppContext.getApplication())){
            new FrameworkActivator().start(null);
            if (!logReported) {
                final MpaasLogService logService = BundlePlatform.getService(MpaasLogService.class);
                if (logService != null) {
                    logService.initLogger(DinggovAppContext.getApplication());
                }
                logReported = true;
            }
            ContextUtil.setAppContext(DinggovAppContext.getApplication());
            //用于日常环境切换
            if (DinggovAppContext.isDebug()) {
                // Debug builds only: when no ENV value is stored, the environment defaults to
                // daily; a stored value is left as it is.
                String env = BundlePlatform.getService(StorageService.class).getSpStorage(null).getString("ENV", null);
                if (TextUtils.isEmpty(env)) {
                    DinggovAppContext.setEnv("daily");
                }
            }
            // From here on, BundlePlatform.getService(NavService.class) resolves to
            // AppNavigationService.
            BundlePlatform.registerService(NavService.class, new AppNavigationService());

            ARouter.init(DinggovAppContext.getApplication());
            AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {

                // Home create and resume times both come from SystemClock.uptimeMillis, so they
                // use the same clock and their difference is the create-to-resume span.
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    //记录首页创建时间
                    if(activity instanceof HomeActivity) {
                        LaunchMonitor.INSTANCE.setHomeOnCreateCost(SystemClock.uptimeMillis());
                    }
                    // The video record page is locked to portrait as soon as it is created.
                    if (activity instanceof SocialRecordVideoActivity_Module) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if(activity instanceof HomeActivity) {
                        LaunchMonitor.INSTANCE.setHomeOnResumeTime(SystemClock.uptimeMillis());
                    }
                    //会话设置页面，修改标题
                    try {
                        // Replaces the settings page title with this app's conversation_setting
                        // string after each resume. Any exception, such as a different view type
                        // at the toolbar id, is only printed so that the callback still returns
                        // normally.
                        if(activity instanceof ConversationSettingsActivityV2) {
                            ConversationSettingsActivityV2 settingActivity = (ConversationSettingsActivityV2) activity;
                            DtToolbar dtToolbar = (DtToolbar) settingActivity.findViewById(settingActivity.getToolbarId());
                            if (dtToolbar != null) {
                                dtToolbar.getTitleTextViewInner().setText(R.string.conversation_setting);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                // On destroy, the input method manager leak fix and image view unbinding run at
                // once, while MemoryLeakFixer runs later on the main looper, after this callback
                // returns.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityLeakSolution.fixInputMethodManagerLeak(activity);
                    ((ImageMagician) Doraemon.getArtifact("IMAGE")).unBindViews(activity);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MemoryLeakFixer.fixLeaks(activity);
                        }
                    });
                }
            });
            // Setting the badge count to 0 can throw; the failure is logged and startup continues.
            try {
                ShortcutBadger.setBadge(DinggovAppContext.getApplication(), 0);
            } catch (Exception e) {
                LaunchLogger.logException(taskName,  "clear badge:", e);
            }
            //自动清除通知栏
            AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {

                // The ConfigService is read on each foreground switch. Without the service, auto
                // clear is off; with it, the app_config key enable_auto_clear_notification
                // defaults to true.
                @Override
                public void onAppForeground() {
                    ConfigService configService = BundlePlatform.getService(ConfigService.class);
                    boolean enableAutoClearNotification = configService != null
                            && configService.getBooleanConfigOrDefault("app_config", "enable_auto_clear_notification", true);
                    if (enableAutoClearNotification) {
                        LaunchLogger.logError(taskName, "Enter foreground, cancel all notification!");
                        NotificationManagerCompat.from(DinggovAppContext.getApplication()).cancelAll();
                    }
                }

                @Override
                public void onAppBackground() {
                }
            });

            //设置Flutter引擎授权码
            EngineAuthCodeManager.getInstance().setAuthCode(DinggovAppContext.getApplication(), authCodePrefix + DinggovAppContext.getApplication().getString(R.string.flutter_auth_code));
        }
    }
}
