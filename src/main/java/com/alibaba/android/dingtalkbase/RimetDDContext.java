/*
 * Application context that boots the app's shared services in a fixed order and answers global
 * queries such as the current user, the locale, Gson and the audio manager. attachBaseContext
 * prepares configuration and the base singleton, then registers the artifact fetchers (image,
 * navigator, event bus, lifecycle, threads, tracing) that later steps look up by key. onCreate
 * applies IM flags and limits in every process; in the main process only it launches IMEngine and
 * splits the rest of setup across three threads joined by a CountDownLatch. onCreate therefore
 * returns only after service registration, IM plugins with network, and media with native
 * libraries have each ended. Low-memory callbacks reach this object and clear the image cache
 * registered under IMAGE.
 */
package com.alibaba.android.dingtalkbase;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.DingtalkManager;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.impl.PhotoUIImpl;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.dso.DynamicSo;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.dso.DynamicSoType;
import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.notification.DtNotificationService;
import com.alibaba.android.dingtalkbase.proxy.AppMonitorServiceImpl;
import com.alibaba.android.dingtalkbase.proxy.ApplicationImageDecoder;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.android.dingtalkbase.proxy.AuthenticatorImpl;
import com.alibaba.android.dingtalkbase.proxy.ConfigSettingProxyImpl;
import com.alibaba.android.dingtalkbase.proxy.DeviceStatusServiceImpl;
import com.alibaba.android.dingtalkbase.proxy.FeatureInterfaceImpl;
import com.alibaba.android.dingtalkbase.proxy.FocusInterfaceImpl;
import com.alibaba.android.dingtalkbase.proxy.GroupTagUnifyServiceImpl;
import com.alibaba.android.dingtalkbase.proxy.HomeTabConfigImpl;
import com.alibaba.android.dingtalkbase.proxy.IMEngineProxyImpl;
import com.alibaba.android.dingtalkbase.proxy.IMUrlClickListener;
import com.alibaba.android.dingtalkbase.proxy.MediaIdUtilsProxyImpl;
import com.alibaba.android.dingtalkbase.proxy.MessageHookerImpl;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.navigator.impl.NavigatorImpl;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.dingtalk.flutterimpl.FlutterImpl;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.holmes.HolmesImpl;
import com.alibaba.dingtalk.holmesinterface.HolmesInterface;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl;
import com.alibaba.android.dingtalkbase.proxy.PermissionInterfaceImpl;
import com.alibaba.android.dingtalkbase.proxy.PhotoFeatureImpl;
import com.alibaba.android.dingtalkbase.proxy.PinyinConvertProxy;
import com.alibaba.android.dingtalkbase.proxy.SwitchProviderImpl;
import com.alibaba.android.dingtalkbase.proxy.UserLogServiceImpl;
import com.alibaba.android.dingtalkbase.sync.DingtalkbaseSync;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.SJPatterns;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.gis.sync.LocationShareSync;
import com.alibaba.android.dingtalkim.onebox.push.OneboxSyncHandler;
import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager;
import com.alibaba.android.dingtalkim.constant.ConversationConstant;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.photokit.IMPhotokitAdapter;
import com.alibaba.android.dingtalkim.xpn.XPNManager;
import com.alibaba.android.dingtalkui.BaseDingUIFeature;
import com.alibaba.android.dingtalkui.DingUIContactInterface;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.config.HomeTabConfig;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.projection.FocusInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.IPermissionChecker;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.doraemon.impl.trace.DoraemonLogger;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.trace.LogTraceFetcher;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.laiwang.photokit.PhotoMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategyConfig;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.taurus.android.imbiz.service.GroupNickServiceImplV2;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.dingtalkadapter.converter.ErrorConverterImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageSendPluginV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.dingtalkadapter.im.ConversationCreatePlugin;
import com.alibaba.taurus.dingtalkadapter.im.ExtensionInfoProviderImpl;
import com.alibaba.taurus.dingtalkadapter.im.ImFeatureSwitchImpl;
import com.alibaba.taurus.dingtalkadapter.im.MessageBizInfoPluginImpl;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.dingtalkadapter.notification.TaurusIMNotificationManager;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl;
import com.alibaba.taurus.dingtalkadapter.setting.CloudSettingImpl;
import com.alibaba.taurus.dingtalkadapter.space.SpaceInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.tele.TeleImpl;
import com.alibaba.taurus.dingtalkadapter.user.AccountImpl;
import com.alibaba.taurus.dingtalkadapter.user.ContactImpl;
import com.alibaba.taurus.dingtalkadapter.user.NameImpl;
import com.alibaba.taurus.dingtalkadapter.user.UserConvertProxyImpl;
import com.alibaba.taurus.dingtalkadapter.user.UserEngineImpl;
import com.alibaba.taurus.dingtalkadapter.user.UserEngineServiceImpl;
import com.alibaba.taurus.dingtalkadapter.user.WebViewImpl;
import com.alibaba.taurus.im.group.GroupNickServiceImpl;
import com.alibaba.taurus.im.helper.DNSCacheHelper;
import com.alibaba.taurus.im.message.forward.MessageForwardHandler;
import com.alibaba.taurus.im.utils.GrayConfigUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.rimetimpl.RealImInterfaceImpl;
import com.alibaba.taurus.scan.ScanImpl;
import com.alibaba.wukong.AbstractConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.DeviceStatusService;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.SwitchProviderProxy;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.service.AppMonitorService;
import com.alibaba.wukong.im.adapter.service.ConfigSettingService;
import com.alibaba.wukong.im.adapter.service.UserLogService;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.plugin.PluginManager;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.sync.SyncService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

public class RimetDDContext extends BaseDDContext implements ComponentCallbacks2{
    private static final String TAG = "RimetDDContext";

    /**
     * Built on the first getGson call and reused after that; null until then.
     */
    private Gson gson;

    /**
     * Cached system audio service, fetched from the application on the first getAudioManager call.
     */
    private AudioManager audioManager;

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyContext() {

    }

    @Override
    public void setTimestamp(long timestamp) {

    }

    @Override
    public long getTimestamp() {
        return AuthService.getInstance().getOpenId();
    }

    @Override
    public Gson getGson() {
        // Only fields marked @Expose are read or written, and characters such as < and & are
        // written as-is instead of as unicode escapes. Every later call returns this same
        // instance.
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    @Override
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            // The application context is used, so the cached manager is not tied to any activity.
            audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        }

        return audioManager;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public boolean isLoggedIn() {
        // A user counts as logged in only while the open id is positive; an id of 0 or below
        // reports false.
        return AuthService.getInstance().getOpenId() > 0;
    }

    @Override
    public long getCurrentUid() {
        return AuthService.getInstance().getOpenId();
    }

    @Override
    public Locale getLocale() {
        // Both locale getters read the JVM default at each call, so a later Locale.setDefault is
        // seen at once.
        return Locale.getDefault();
    }

    @Override
    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    @Override
    public void bindActivity(Activity activity) {
        // Push registration is reset and dropped at once, while the IM and auth logout below
        // waits.
        XPNManager.getInstance().resetLastRegisterTime();
        XPNManager.getInstance().unregister();

        // After 1000 ms on the main-looper handler, the IM layer is told of the logout before
        // AuthService logs out, and the SDK adapter reset comes last.
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                IMInterface.getInterfaceImpl().onUserLogout();
                AuthService.getInstance().logout();
                ImSdkAdapterInitializer.reset();
            }
        }, 1000L);
    }

    @Override
    public void onPause() {
        // Here the adapter reset comes before the IM logout notice, the reverse of the order in
        // bindActivity, and nothing is delayed.
        ImSdkAdapterInitializer.reset();

        IMInterface.getInterfaceImpl().onUserLogout();
    }

    @Override
    public void onLowMemory2() {
        startPreloadThread();
    }

    private void startPreloadThread() {
        // The thread runs openPreloadPrefs once and then ends, so the caller does not wait for any
        // preference file.
        AndTools.newThread("preloadSps").start(RimetDDContext::openPreloadPrefs);
    }

    /**
     * Preload Shared Preferences
     */
    private static void openPreloadPrefs() {
        // Each call opens the named preference file and drops the handle; Android keeps one
        // SharedPreferences per name and loads its file in the background, so later lookups by
        // that name find it loading or ready. Three stores go through the base application and
        // four through DinggovAppContext's context.
        DingtalkBase.getInstance().getApplication().getSharedPreferences("SessionEfficientV2Manager", Context.MODE_PRIVATE);
        DingtalkBase.getInstance().getApplication().getSharedPreferences("CategorySp", Context.MODE_PRIVATE);
        DingtalkBase.getInstance().getApplication().getSharedPreferences("TaurusIm", Context.MODE_PRIVATE);
        DinggovAppContext.getContext().getSharedPreferences("new_func_guide_sp", Context.MODE_PRIVATE);
        //角标
        DinggovAppContext.getContext().getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE);
        // These two names are built from the current access token, so each account gets its own
        // files: a token abc gives abc_announcement_pack_up, and a null token gives
        // null_announcement_pack_up.
        DinggovAppContext.getContext().getSharedPreferences(LoginManager.getInstance().getAccessToken() + "_announcement_pack_up", Context.MODE_PRIVATE);
        DinggovAppContext.getContext().getSharedPreferences(LoginManager.getInstance().getAccessToken() + "_announcement_closed", Context.MODE_PRIVATE);
    }

    @Override
    public void attachBaseContext() {
        // The superclass runs first, then configuration, UI context and the base singleton;
        // initDoraemon comes last, so the artifacts exist before onCreate's tasks look them up.
        super.attachBaseContext();

        ConfigBaseManager.Companion.getInstance().initContext(getApplication());

        ContextUtils.init(getApplication());

        DingtalkBase.getInstance().init(this);

        initDoraemon();
    }

    private void initDoraemon() {
        // The registry is given the application before any fetcher is registered.
        Doraemon.init(getApplication());
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        // One LogTraceFetcher serves both TRACE2 and TRACE, so the two keys share its state.
        LogTraceFetcher traceFetcher = new LogTraceFetcher();
        Doraemon.registerArtifactFetcher("TRACE2", traceFetcher);
        Doraemon.registerArtifactFetcher("TRACE", traceFetcher);
        // Each THREAD artifact is a new task runner; runners share the groups they join.
        Doraemon.registerArtifactFetcher("THREAD", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return new com.alibaba.doraemon.threadpool.Thread();
            }
        });
        // Created once here and captured by the fetcher, so every lookup of NAVIGATOR returns this
        // same object; EVENTBUTLER, LIFECYCLE and IMAGE below follow the same pattern.
        final Navigator navigator = new Navigator();
        Doraemon.registerArtifactFetcher("NAVIGATOR", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return navigator;
            }
        });
        final EventButler eventButler = new EventButler();
        Doraemon.registerArtifactFetcher("EVENTBUTLER", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return eventButler;
            }
        });
        // One monitor follows the activities of the whole app.
        final LifecycleMonitor lifecycleMonitor = new LifecycleMonitor(getApplication());
        Doraemon.registerArtifactFetcher("LIFECYCLE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return lifecycleMonitor;
            }
        });
        // This instance is the one initMediaAndSo fetches to inject the app image decoder and the
        // one onLowMemory clears.
        final ImageMagician imageMagician = new ImageMagicianImpl(getApplication());
        Doraemon.registerArtifactFetcher("IMAGE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return imageMagician;
            }
        });
        // The second audio engine is the app's voice player.
        Doraemon.registerArtifactFetcher("AUDIOEX", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                // The singleton is resolved at each lookup, not captured when the fetcher is
                // registered.
                return VoicePlayer.getInstance();
            }
        });
        Doraemon.setDoraemonSwitchProvider(new TaurusDoraemonSwitchProvider());
        DoraemonLog.setOutLogger(new DoraemonLogger());
        // Permission checks go to androidx PermissionChecker, which reports denial when the app-op
        // is disallowed as well as when the runtime permission is missing. canGetAudioFocus
        // answers true without asking the system.
        Doraemon.setPermissionChecker(new IPermissionChecker() {
            @Override
            public int checkSelfPermission(Context context, String permission) {
                return PermissionChecker.checkSelfPermission(context, permission);
            }

            @Override
            public boolean canGetAudioFocus() {
                return true;
            }
        });
    }

    @Override
    public void onCreate() {
        // configureIm runs before the main-process check, so its flags and registrations apply in
        // every process and are in place before the parallel tasks start.
        configureIm();
        runMethodOnCreate();
        // This registration is what routes the system's low-memory callback to onLowMemory below.
        getApplication().registerComponentCallbacks(this);

        // mark the base class's onCreate as done
        try {
            // The flag is written by reflection on SkiDDContext's declared field; if the lookup or
            // write throws, the stack trace is printed, the flag stays as it was, and onCreate
            // still returns normally.
            Field field = SkiDDContext.class.getDeclaredField("mIsOnCreateDone");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Runs on parallel thread 1. Binds implementations in the base singleton by interface class
     * name and in IMModule by service class, initialises the SDK adapter, chooses the group nick
     * service, starts notifications and sets IMEngine hooks.
     */
    private void registerServices() {
        DingtalkBase.getInstance().registerInterface(NameInterface.class.getName(), new NameImpl());
        DingtalkBase.getInstance().registerInterface(AccountInterface.class.getName(), new AccountImpl());
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactImpl());
        DingtalkBase.getInstance().registerInterface(UserEngineInterface.class.getName(), new UserEngineImpl());
        DingtalkBase.getInstance().registerInterface(TelConfInterface.class.getName(), new TeleImpl());
        DingtalkBase.getInstance().registerInterface(SearchInterface.class.getName(), new SearchImpl());
        DingtalkBase.getInstance().registerInterface(MainModuleInterface.class.getName(), new MainImpl());
        DingtalkBase.getInstance().registerInterface(SpaceInterface.class.getName(), new SpaceInterfaceImpl());

        DingtalkBase.getInstance().registerInterface(QRCodeInterface.class.getName(), new ScanImpl());

        DingtalkBase.getInstance().registerInterface(WebViewInterface.class.getName(), new WebViewImpl());
        DingtalkBase.getInstance().registerInterface(NavigatorInterface.class.getName(), new NavigatorImpl());
        DingtalkBase.getInstance().registerInterface(HolmesInterface.class.getName(), new HolmesImpl());
        DingtalkBase.getInstance().registerInterface(FlutterInterface.class.getName(), new FlutterImpl());
        DingtalkBase.getInstance().registerInterface(PhotoUIInterface.class.getName(), new PhotoUIImpl());

        DingtalkBase.getInstance().setErrorConverter(new ErrorConverterImpl());

        // to set the url click listener
        DingtalkBase.getInstance().setUrlClickListener(new IMUrlClickListener());

        UserConverter.setProxy(new UserConvertProxyImpl());

        FeatureManager.getInstance().setFeatureInterface(new FeatureInterfaceImpl());

        CloudSettingImpl cloudSettingImpl = new CloudSettingImpl();
        // These six services are registered before ImSdkAdapterInitializer.init; the group nick
        // and user engine services are set after it.
        IMModule.getInstance().registerService(SyncService.class, SyncService.getInstance());
        IMModule.getInstance().registerService(CloudSettingService.class, cloudSettingImpl);
        IMModule.getInstance().registerService(DeviceStatusService.class, new DeviceStatusServiceImpl());
        IMModule.getInstance().registerService(ConfigSettingService.class, new ConfigSettingProxyImpl());
        IMModule.getInstance().registerService(AppMonitorService.class, new AppMonitorServiceImpl());
        IMModule.getInstance().registerService(UserLogService.class, new UserLogServiceImpl());
        ImSdkAdapterInitializer.init(getApplication());

        // The implementation is chosen once from the gray config at this point; a later change of
        // that config does not swap the service registered here.
        if (GrayConfigUtils.isGroupNickOptEnabled()) {
            //群别名服务
            IMModule.getInstance().registerService(GroupNickService.class, new GroupNickServiceImplV2());
        } else {
            //群别名服务
            IMModule.getInstance().registerService(GroupNickService.class, new GroupNickServiceImpl());
        }
        ImSdkAdapterInitializer.setUserEngineService(new UserEngineServiceImpl());

        // The same cloudSettingImpl instance backs IMModule's CloudSettingService and
        // CloudSettingServiceImpl, so both see one state.
        CloudSettingServiceImpl.getInstance().setCloudSetting(cloudSettingImpl);

        DtNotificationService.getInstance().init(true);

        // attachOnCreate runs before the extension provider, message hooker and switch provider
        // are set, and onApplicationCreate after them.
        IMInterface.getInterfaceImpl().attachOnCreate();

        IMEngine.setExtensionInfoProvider(new ExtensionInfoProviderImpl());
        IMEngine.setMessageHooker(new MessageHookerImpl());

        SwitchProviderProxy.getInstance().setSwitchProvider(new SwitchProviderImpl());

        IMInterface.getInterfaceImpl().onApplicationCreate();

        DingUIContactInterface.getInstance().setUIFeature(new BaseDingUIFeature() {
            @Override
            public boolean isTarget30FeatureEnabled() {
                // The target-30 check is evaluated on every call, not stored.
                return CommonUtils.isTarget30FeatureEnable(DinggovAppContext.getContext());
            }
        });
    }

    @Override
    public void runMethodOnCreate() {
        // Outside the main process nothing below runs: no IMEngine proxy, no launch and no
        // parallel tasks.
        if(!Doraemon.isMainProcess()){
            return;
        }

        // inject the proxy
        IMEngine.setProxy(new IMEngineProxyImpl());

        // The proxy is set before launch, so the engine starts with it in place.
        IMEngine.launch(getApplication());

        runCreateTasksInParallel();
    }


    /**
     * 并行执行任务
     */
    private void runCreateTasksInParallel(){
        // elapsedRealtime is monotonic, so the logged cost is unaffected by clock changes; it
        // covers the XPN step as well as the wait.
        long s = SystemClock.elapsedRealtime();
        //数量变了这里记得改
        CountDownLatch latch = new CountDownLatch(3);

        // Runs on the calling thread before any task thread starts, so the connection listener is
        // already registered when thread 2 configures the network.
        initXpnAndConnection();

        // The three tasks run at once with no order between them, so none may rely on work done by
        // another. The latch count must equal the number of tasks: with 3 and only two countdowns,
        // onCreate would block forever.
        AndTools.newThread("runOnCreateInParallel-1").start(() -> {
            registerServicesAndCount(latch);
        });


        AndTools.newThread("runOnCreateInParallel-2").start(() -> {
            initImAndNetwork(latch);
        });

        AndTools.newThread("runOnCreateInParallel-3").start(() -> {
            initMediaAndCount(latch);
        });

        try {
            // Blocks onCreate until all three tasks have counted down. A task counts down when
            // its work ends, whether normally or by an exception. An interrupt ends the wait
            // early and is only logged.
            latch.await();
        } catch (InterruptedException e) {
            IMLogger.logException(TAG, "runOnCreateInParallel failed:", e);
        }

        // For example, a start of 1000 and an end of 1350 logs a cost of 350 ms.
        long e = SystemClock.elapsedRealtime();
        Log.d(TAG, "runOnCreateInParallel cost:" + (e - s));
    }

    /**
     * An exception from registerServices still leaves the thread uncaught after the countdown, so
     * the latch is released but the error is not handled here; the other two wrappers behave the
     * same.
     */
    private void registerServicesAndCount(CountDownLatch latch) {
        try {
            registerServices();
        } finally {
            latch.countDown();
        }
    }

    private void initImAndNetwork(CountDownLatch latch) {
        try {
            registerImPlugins();

            initNetwork();
        } finally {
            latch.countDown();
        }
    }

    private void initMediaAndCount(CountDownLatch latch) {
        try {
            initMediaAndSo();
        } finally {
            latch.countDown();
        }
    }

    /**
     * The debug flag is set before the notification manager and XPN are initialised.
     */
    private void initXpnAndConnection(){
        XpnUtils.setDebug(DinggovAppContext.isDebug());
        TaurusIMNotificationManager.getInstance().register();
        XPNManager.getInstance().init4();

        // onConnected fires on each connection, so push registration is redone every time the link
        // comes back, including after a reconnect.
        WKManager.registerConnectionListener(new AbstractConnectionListener() {
            @Override
            public void onConnected() {
                XPNManager.getInstance().register();
            }
        });
    }

    private void initMediaAndSo(){
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // One host from the environment config serves as image, media and file host alike.
        String cdnHost = configService.getEnvConfig().getUrlByType(4);

        // PhotoMagician is initialised before its strategy config is applied.
        PhotoMagician.init(getApplication());
        TFSImageStrategyConfig.Builder builder = new TFSImageStrategyConfig.Builder();
        builder.imageHost(cdnHost)
                .mediaHost(cdnHost)
                .fileHost(cdnHost)
                .appName("ddmedia");
        PhotoMagician.setStrategyConfig(builder.build());

        // set the app image decoder through reflection
        ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
        try {
            Field field = imageMagician.getClass().getDeclaredField("mAppImageDecoder");
            field.setAccessible(true);
            field.set(imageMagician, new ApplicationImageDecoder());
        } catch (Exception ex) {
            MainLooperHandler.getInstance().post(() -> {
                setDefaultImageDecoder();
            });
        }

        // The encryption setting is read once here; it does not follow later changes.
        TFSImageStrategy.getInstance().setEncryptEnabled(OpenEncryptModule.getInstance().isFeatureOpen());

        PhotoFeatureManager.getInstance().setPhotoFeature(new PhotoFeatureImpl());

        DoraemonTools.getDoraemonService(getApplication()).setLoginProcesser(new AuthenticatorImpl());


        // 注册so
        DynamicSoManager.getInstance().downloadSo(DingtalkBase.getInstance().getApplication(), new DynamicSo("taopai-ffmpeg", "fe2c2422401eacfec11090ae06999154d1055a0da646749ffa5d68e1f459f8a8", "armeabi", "", 1407179L));
        DynamicSoManager.getInstance().registerSoType("taopai-ffmpeg", DynamicSoType.IGNORE);

        DynamicSoManager.getInstance().downloadSo(DingtalkBase.getInstance().getApplication(), new DynamicSo("tpffmpeg", "35bdaad1a76b9617f95947332cfb3bdf3f5e58d22b158c76e51ce8d0ffaa54ba", "armeabi", "", 1488960L));
        DynamicSoManager.getInstance().registerSoType("tpffmpeg", DynamicSoType.IGNORE);

        DynamicSoManager.getInstance().downloadSo(DingtalkBase.getInstance().getApplication(), new DynamicSo("MediaEncode", "a2620195beb964905bd9bac9944af2bb15f4ce18714c62a09c92ae586491c3e5", "armeabi", "", 1186210L));
        DynamicSoManager.getInstance().registerSoType("MediaEncode", DynamicSoType.IGNORE);

        // This arm64-v8a entry reuses the taopai-ffmpeg name already registered as IGNORE above.
        DynamicSoManager.getInstance().downloadSo(DingtalkBase.getInstance().getApplication(), new DynamicSo("taopai-ffmpeg", "1f5f50c7af8701ebe8115ca4e83ce5f24a113cd8093f35c85ebc27e8debbfb2f", "arm64-v8a", "", 3791472L));

        try{
            // The current static value is the default, so a missing key keeps it; for example
            // "600" gives 600, while "10m" throws NumberFormatException, which is logged and
            // leaves the limit unchanged.
            IMPhotokitAdapter.videoDurationLimit = Long.parseLong(configService.getStringConfigOrDefault("im_selectable_video_max_duration", String.valueOf(IMPhotokitAdapter.videoDurationLimit)));
        } catch (NumberFormatException e) {
            IMLogger.logException(TAG, "parse video duration limit fail:", e);
        }

        // Later tenant_config changes update the same static; a map without the key is ignored,
        // and any parse exception is logged with the old limit kept.
        configService.addConfigListener("tenant_config", new ConfigChangedListener() {
            @Override
            public void onConfigChanged(String s, Map<String, String> map) {
                String durationLimit = map.get("im_selectable_video_max_duration");
                if(durationLimit != null) {
                    try{
                        IMPhotokitAdapter.videoDurationLimit = Long.parseLong(durationLimit);
                    } catch (Exception e) {
                        IMLogger.logException(TAG, "parse video duration limit fail:", e);
                    }
                }
            }
        });
    }

    /**
     * Fallback path, posted to the main looper from initMediaAndSo when the reflective write
     * fails.
     */
    private static void setDefaultImageDecoder() {
        PhotoMagician.setImageDecoder(new ApplicationImageDecoder());
    }

    /**
     * Called from parallel thread 2 after the IM plugins; the user-agent fetcher is set before the
     * DNS preload starts.
     */
    public void initNetwork() {
        configureUserAgent();
        DNSCacheHelper.startPreload();
    }

    private String getUserAgentString(){
        return WKManager.getUserAgent(getApplication());
    }

    private void configureUserAgent() {
        // The lambda calls WKManager.getUserAgent at every fetch, so no user-agent string is
        // cached here.
        Doraemon.setUserAgentFetcher(() -> {
            return getUserAgentString();
        });
    }

    private void configureIm() {
        // Registered by class name, so later lookups under these names get these implementations.
        InterfaceFactory.getInstance().registerInterface(IMInterface.class.getName(), new ModularIMInterfaceImpl());
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());

        // Encryption UI, tips, guide, settings and banner are off, while fallback and storage stay
        // on.
        IMInterface.getInterfaceImpl().getConfigModel().enableEncrypt = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptTip = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptGuide = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptSetting = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptFallback = true;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptBanner = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableEncryptStorage = true;

        IMInterface.getInterfaceImpl().getConfigModel().enableRedPacket = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableGroupNick = true;
        IMInterface.getInterfaceImpl().getConfigModel().enableDing = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableTelConf = false;

        IMInterface.getInterfaceImpl().getConfigModel().enableSessionCategory = false;
        IMInterface.getInterfaceImpl().getConfigModel().enableSessionEfficient = false;

        // These statics are overwritten for all code that reads them afterwards: conversation
        // limit 999, at most 30 selected messages, display length 80.
        ConversationConstant.DEFAULT_LIMIT_1000 = 999;
        MessagesSelectManager.maxSelectCount = 30;

        //权限管理
        DingtalkManager.getInstance().setPermissionInterface(new PermissionInterfaceImpl());

        StringUtils.maxDisplayLength = 80;
    }

    /**
     * Runs on parallel thread 2. Registers message plugins by class, binds home-tab, focus, OA,
     * feature-switch and realm interfaces, installs sync handlers and link patterns, and sets the
     * navigation hook and pinyin helper.
     */
    private void registerImPlugins() {
        PluginManager.getInstance().addSinglePlugin(MessageSendPluginV2.class);
        PluginManager.getInstance().addSinglePlugin(ConversationCreatePlugin.class);
        PluginManager.getInstance().addSinglePlugin(MessageBizInfoPluginImpl.class);
        InterfaceFactory.getInstance().registerInterface(HomeTabConfig.class.getName(), new HomeTabConfigImpl());
        InterfaceFactory.getInstance().registerInterface(FocusInterface.class.getName(), new FocusInterfaceImpl());
        InterfaceFactory.getInstance().registerInterface(OAInterface.class.getName(), new OAInterfaceImpl());

        IMModule.getInstance().registerService(GroupTagUnifyService.class, new GroupTagUnifyServiceImpl());

        MessageForwardHandler.init();

        DingtalkBase.getInstance().registerInterface(FeatureSwitchInterface.class.getName(), new ImFeatureSwitchImpl());
        MediaIdUtils.setProxy(new MediaIdUtilsProxyImpl());
        DingtalkbaseSync.INSTANCE.registerHandlers();
        // The reference is not kept; only the construction itself matters here.
        new LocationShareSync();
        OneboxSyncHandler.ensureInstance();
        InteractiveRoomManager.INSTANCE.registerNoticeHandlers();

        initLinkPatterns();

        NavHookManager.registerHook(new NavigatorHookImpl());

        ConvertPinyinManager.getInstance().setConvertPinyinHelper(new PinyinConvertProxy());
        InterfaceFactory.getInstance().registerInterface(RealmInterface.class.getName(), new RealImInterfaceImpl());
    }

    private void initLinkPatterns() {
        String defaultScheme = "taurus://";
        String defaultRegex = "taurus://[\\S]+";
        String[] schemes = new String[]{defaultScheme};

        // 读取配置
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String regex = defaultRegex;
        String cfg = null;
        if (configService != null) {
            // Any configured im_link_scheme_regex replaces the default regex.
            regex = configService.getStringConfigWithFallback("app_config", "im_link_scheme_regex", defaultRegex);
            try {
                cfg = configService.getStringConfigWithFallback("app_config", "im_link_schemes", "[\"taurus://\"]");
                schemes = JSON.parseArray(cfg).toArray(schemes);
            } catch (Exception e) {
            }
        }

        // 注册schemes解析
        Pattern p = Pattern.compile(regex);
        // One CustomUrlPattern pairs the regex with the scheme list and is passed as an
        // unmodifiable single-element list.
        SJPatterns.setCustomUrlPatterns(Collections.singletonList(new SJPatterns.CustomUrlPattern(p, schemes)));
    }

    @Override
    public void onLowMemory() {
        // The superclass runs first; the null check covers an IMAGE artifact that is missing from
        // the registry.
        super.onLowMemory();
        IMLogger.logError(TAG, "System onLowMemory, clear image memory cache!");
        ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
        if(imageMagician != null){
            imageMagician.clearMemoryCache(0L);
        }
    }

}
