/*
 * Boots the application process in two stages. attachBaseContext applies the language, sets up the
 * app context, crash reporting in the main process, the framework with plugins generated from
 * bundle extensions, the bundle platform, routing and patching, then enters phase one of safe
 * mode. If safe mode is active, attach stops there and onCreate also returns at once. Otherwise
 * attach goes on to set up mpaas, extension lifecycle plugins, bundle applications and the guard
 * manager. onCreate then registers intent processors, finishes service setup, and starts launch
 * tasks, monitoring and the API 28 cursor window change.
 */
package com.alibaba.taurus;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.alibaba.android.dingtalk.extension.plugin.LifecyclePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.dinggov.AppConfiguration;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.android.rimet.bundle.BundlePluginBuildListener;
import com.alibaba.taurus.android.crashreporter.CrashServiceImpl;
import com.alibaba.taurus.android.metax.crash.CrashServiceProvider;
import com.alibaba.taurus.android.metax.log.LogServiceProvider;
import com.alibaba.taurus.android.performance.core.PerformanceMonitor;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.StatelessConfigService;
import com.alibaba.taurus.config.core.StatelessConfigServiceImpl;
import com.alibaba.taurus.dingguard.api.DGuardManager;
import com.alibaba.taurus.docinterface.WpsWatermarkProvider;
import com.alibaba.taurus.external.SpecialUriProcessor;
import com.alibaba.taurus.framework.flavor.FlavorLaunchService;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.home.processor.intent.CheckNewVersionBeforeLoginProcessor;
import com.alibaba.taurus.home.processor.intent.CheckNewVersionProcessor;
import com.alibaba.taurus.home.processor.intent.ExternalIntentProcessor;
import com.alibaba.taurus.home.processor.intent.IMIntentProcessor;
import com.alibaba.taurus.home.processor.intent.IntentProcessor;
import com.alibaba.taurus.home.processor.intent.LockCheckProcessor;
import com.alibaba.taurus.home.processor.intent.LoginCheckProcessor;
import com.alibaba.taurus.home.processor.intent.PadLandModeProcessor;
import com.alibaba.taurus.home.processor.intent.PopWindowProcessor;
import com.alibaba.taurus.home.processor.intent.PreloadProcessor;
import com.alibaba.taurus.home.processor.intent.PrivacyAgreedProcessor;
import com.alibaba.taurus.home.processor.intent.PrivatePermissionProcessor;
import com.alibaba.taurus.home.processor.intent.PushNotificationProcessor;
import com.alibaba.taurus.home.processor.intent.SplashProcessor;
import com.alibaba.taurus.ipatch.InstantPatchManager;
import com.alibaba.taurus.launch.LaunchLogger;
import com.alibaba.taurus.launch.LaunchMonitor;
import com.alibaba.taurus.launch.LaunchTaskManager;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.safemode.Arm64WebViewCompat;
import com.alibaba.taurus.safemode.SafeModeManager;
import com.alibaba.taurus.service.AppTraceActivator;
import com.alibaba.taurus.share.impl.externale.plugins.ShareExternalIntentProcessor;
import com.alibaba.taurus.user.kit.processor.UserProfileSchemeProcessor;
import com.alibaba.taurus.utils.SecurityUtils;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.web.core.processor.OpenAppProcessor;
import com.alibaba.taurus.web.core.processor.OpenH5Processor;
import com.alibaba.taurus.web.core.processor.OpenTinyAppProcessor;

import java.lang.reflect.Field;
import java.util.List;

public class LauncherApplication extends Application {
    /**
     * Tag passed to every LaunchLogger call in this class.
     */
    private static final String logTag = "GovDingApplication";
    
    @Override
    protected void attachBaseContext(Context base) {
        LaunchLogger.logDebug(logTag, "---attachBaseContext start---");
        // Start of the elapsedRealtime timer used for the cost logs and the stored attach time;
        // when safe mode returns early, no attach time is stored.
        long timer = SystemClock.elapsedRealtime();
        Log.e("Alpha", "LauncherApplication attachBaseContext: ");
        doNothing();
        // Uses uptimeMillis, a different clock from the elapsedRealtime timer above.
        LaunchMonitor.INSTANCE.setAppProcessCreateTime(SystemClock.uptimeMillis());

        // initLanguage returns the context used from here on in place of base: it is what the
        // superclass attaches and what the process check and base setup receive.
        Context context = LanguageManager.INSTANCE.initLanguage(base);

        super.attachBaseContext(context);
        // Must run before BundlePlatform.init below, which gets the application back through
        // DinggovAppContext.getApplication(); it also runs after super.attachBaseContext, which
        // createAppConfiguration needs for getString.
        DinggovAppContext.init(this, createAppConfiguration());

        // Crash reporting is installed only in the main process, before the remaining setup runs.
        if (AppInfoHelper.isMainProcess(context)) {
            CrashServiceProvider.Companion.getInstance().addCrashService(new CrashServiceImpl());
            CrashServiceProvider.Companion.getInstance().init(this);
            LaunchLogger.logDebug(logTag, "crashService init success;cost: " + (SystemClock.elapsedRealtime() - timer) + "ms");
        }

        Log.e("Alpha", "LauncherApplication attachBaseContext: ");
        // Base setup takes the language-adjusted context, not the raw base.
        initDingtalkBase(context);
        // The bundles' declared extensions become plugins and slot configs, and a plugin builds
        // only while its bundle allows the extension.
        new DingTalkFrameworkImpl(this, false, new TaurusBundlePluginGenerator(this));
        // getInstance() is called right after the framework is constructed on the line above, so
        // this line must stay after it.
        DingTalkFrameworkImpl.getInstance().getPluginManager().addBuildListener(new BundlePluginBuildListener());
        //dingtalkframework init end
        //init bundle
        BundlePlatform.init(DinggovAppContext.getApplication());
        new StorageActivator().start(null);
        // Registers the stateless config implementation under its interface, so later getService
        // calls for StatelessConfigService find it.
        BundlePlatform.registerService(StatelessConfigService.class, new StatelessConfigServiceImpl());
        // ARouter needs its executor set before init, so init and later routing use the IO pool.
        ARouter.setExecutor(ThreadPool.getInstance().getIoPool());
        ARouter.init(this);

        // Like crash reporting, the log service is set up only in the main process.
        if (AppInfoHelper.isMainProcess(this)) {
            LogServiceProvider.Companion.getInstance().init(this);
        }

        new AppTraceActivator().start(null);
        // Patches are installed before the safe-mode check, so they are in place even when the
        // rest of startup is skipped.
        InstantPatchManager.getInstance().install(this);

        // When the manager reports safe mode after phase one, attach returns here, so bundle
        // startup and everything below is skipped, and onCreate returns early on the same check.
        SafeModeManager.INSTANCE.enterPhase1(this);
        if (SafeModeManager.INSTANCE.isInSafeMode()) {
            return;
        }

        Arm64WebViewCompat.clearWebViewCacheOnce(this);
        // The returned provider is discarded; navigation is used only so ARouter creates and
        // initialises it.
        ARouter.getInstance().build("/mpaas/mpaasLogProvider").navigation();
        // The service may be absent, so each use is null-checked; onCreate repeats the same
        // lookup.
        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        if (mpaasInitService != null) {
            // Receives the debug flag, a fixed key string and the flavor's h5_public_key string.
            mpaasInitService.setupWithAppInfo(this, SecurityUtils.isDebugEnabled(this), "com.alibaba.taurus.user.agreement.done",
                    FlavorConfigUtils.getStringConfig(R.string.h5_public_key));
        }

        // let the extension lifecycle plugins hook into the application attach
        ExtensionLifecycleContainer extensionLifecycleContainer = DingTalkFrameworkImpl.getInstance().getPluginManager().getPlugin(ExtensionLifecycleContainer.class);
        // If the container or its plugin list is missing, no plugin hook runs.
        if (extensionLifecycleContainer != null){
            List<? extends LifecyclePlugin> containerPlugins = extensionLifecycleContainer.getPlugins();
            if (containerPlugins != null) {
                for (LifecyclePlugin plugin : containerPlugins) {
                    plugin.onAttachBaseApplication(this);
                }
            }
        }

        // Bundle init and the start of bundle applications come after the lifecycle plugins have
        // seen attach.
        BundleManager.getInstance().init(this);
        BundleExtensions.Companion.getApplications().startApplications(DinggovAppContext.getApplication());

        DGuardManager.getInstance().init(this);

        // Total attach cost in ms; reached only when safe mode was not entered.
        LaunchMonitor.INSTANCE.setApplicationAttachTime(SystemClock.elapsedRealtime() - timer);
        LaunchLogger.logDebug(logTag, "LauncherApplication attachBaseContext cost: " + (SystemClock.elapsedRealtime() - timer) + "ms");
        //dinggov bundle manager load init end
    }

    @Override
    public Context getApplicationContext() {
        // When super returns null, this application is returned instead, so callers never get
        // null.
        Context context = super.getApplicationContext();
        if (context == null) {
            return this;
        }
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Safe mode was decided in attachBaseContext; when it is active, no processors, services
        // or monitors are started.
        if (SafeModeManager.INSTANCE.isInSafeMode()) {
            return;
        }

        registerIntentProcessors();

        //初始化mpass
        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        if (mpaasInitService != null) {
            mpaasInitService.setupApplication(this, SecurityUtils.isDebugEnabled(this));
        }

        //初始化语言
        LanguageManager.INSTANCE.initLanguage(this);
        //强行设置亮色模式
        ThemeHelper.setThemeMode("light");

        if (AppInfoHelper.isMainProcess(this)) {
            AppStateTracker.getInstance().init(this);
        }
        // With debug enabled, mpaas is switched to debug mode and the launch task manager is not
        // started; otherwise only the launch tasks run.
        if (SecurityUtils.isDebugEnabled(this)) {
            if(mpaasInitService != null){
                mpaasInitService.setDebugMode(true);
            }
        } else {
            LaunchTaskManager.getInstance().launch();
        }

        // A route that resolves to nothing yields null and is skipped.
        if (AppInfoHelper.isMainProcess(DinggovAppContext.getApplication())) {
            FlavorLaunchService launchService =
                    (FlavorLaunchService)ARouter.getInstance().build("/flavor/launch_service").navigation();
            if (launchService != null) {
                launchService.launch();
            }
        }

        // With launch optimisation off, the watermark provider is initialised and monitoring
        // always starts; with it on, the provider is not initialised here and monitoring starts
        // only when debug is enabled.
        if (!AppConfigUtil.isLaunchOptimizeEnabled()) {
            WpsWatermarkProvider wpsWatermarkProvider = (WpsWatermarkProvider)ARouter.getInstance().build("/docOfficeDoc/Watermark/Provider").navigation();
            if (wpsWatermarkProvider != null) {
                wpsWatermarkProvider.init(this);
            }

            PerformanceMonitor.getInstance().start(this,AppInfoHelper.isDebuggable(this));
        } else {
            if (SecurityUtils.isDebugEnabled(this)) {
                PerformanceMonitor.getInstance().start(this,AppInfoHelper.isDebuggable(this));
            }
        }
        // Runs last; it reads the ConfigService that the bundle platform provides.
        applyCursorWindowCompat();
    }

    /**
     * Sets up the config base with the context first, then gives a new context object the
     * application and attaches it before DingtalkBase takes it.
     */
    private void initDingtalkBase(Context context) {
        ConfigBaseManager.Companion.getInstance().initContext(context);
        TaurusDDContext ddcontext = new TaurusDDContext();
        ddcontext.setApplication(this);
        ddcontext.attachBaseContext();
        DingtalkBase.getInstance().init(ddcontext);
    }

    /**
     * mode comes from the debuggable flag, so a debuggable build gets "debug"; appKey is the
     * app_scheme string resource; corpId and productName are fixed.
     */
    private AppConfiguration createAppConfiguration() {
        AppConfiguration config = new AppConfiguration();
        config.mode = AppInfoHelper.isDebuggable(this) ? "debug" : "release";
        config.corpId = "600000";
        config.appKey = getString(R.string.app_scheme);
        config.productName ="dinggov";
        return config;
    }

    /**
     * Without the config service the close flag stays false and the size defaults to "80".
     */
    private void applyCursorWindowCompat() {
        boolean isopen = false;
        ConfigService configService = BundlePlatform.getService(ConfigService.class); // query config service
        if (configService == null) {
            LaunchLogger.logDebug(logTag, "compatibleHandler-->configService is null");
        } else {
            isopen = configService.getBooleanConfigOrDefault("app_config", "is_close_android9_dblimit", false);
            LaunchLogger.logDebug(logTag, "compatibleHandler-->isopen = " + isopen);
        }
        // Acts only on API 28 and only when the close flag is false.
        if (Build.VERSION.SDK_INT == 28 && !isopen) {
            try {
                String value = configService == null ? "80" : configService.getStringConfigWithFallback("app_config",
                        "android9_dbcursor_size", "80");
                // The config value is megabytes: "80" gives 80 * 1024 * 1024 = 83886080 bytes,
                // written by reflection into CursorWindow's static sCursorWindowSize.
                int size = Integer.parseInt(value);
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, size * 1024 * 1024);
                LaunchLogger.logDebug(logTag, "compatibleHandler-->set 80M success");
            } catch (Exception e) {
                LaunchLogger.logException(logTag, "compatibleHandler fail: ", e);
            }
        }
    }

    /**
     * Any Throwable from starting a service, such as an IllegalStateException from the platform,
     * is printed and returned as a null component instead of reaching the caller.
     */
    @Override
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public PackageManager getPackageManager() {
        return super.getPackageManager();
    }

    private void doNothing() {
    }

    /**
     * Adds twelve processors to the shared PluginManager under IntentProcessor, then seven under
     * the framework model's ExternalIntentProcessor for external schemes, each in the order
     * written here.
     */
    private void registerIntentProcessors() {
        PluginManager.instance.addPlugin(IntentProcessor.class, new PrivacyAgreedProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new CheckNewVersionBeforeLoginProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new LoginCheckProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new LockCheckProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new PopWindowProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new SplashProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new PrivatePermissionProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new CheckNewVersionProcessor());
        // This is the home package's ExternalIntentProcessor; the framework model type of the same
        // simple name, used below, has to be written fully qualified.
        PluginManager.instance.addPlugin(IntentProcessor.class, new ExternalIntentProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new IMIntentProcessor());
        PluginManager.instance.addPlugin(IntentProcessor.class, new PadLandModeProcessor());

        PluginManager.instance.addPlugin(IntentProcessor.class, new PreloadProcessor());

        //external schemes
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, OpenAppProcessor.INSTANCE);
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, OpenH5Processor.INSTANCE);
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, OpenTinyAppProcessor.INSTANCE);
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, ShareExternalIntentProcessor.INSTANCE);
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, SpecialUriProcessor.INSTANCE);
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, UserProfileSchemeProcessor.INSTANCE);
        // Unlike the INSTANCE singletons above, a new PushNotificationProcessor is created on each
        // call.
        PluginManager.instance.addPlugin(com.alibaba.taurus.framework.model.ExternalIntentProcessor.class, new PushNotificationProcessor());
    }
}
