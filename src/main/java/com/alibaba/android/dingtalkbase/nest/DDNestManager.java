/*
 * DDNestManager is a process-wide singleton that loads the dtnest native library and wires the
 * Nest engine to host services, but only when a remote config switch is on. init loads the library
 * and then calls initContext, which installs a log handler, an init callback and an app-state
 * listener, and registers plugin creators that all hand back this manager's single user, net, UT
 * and scheme service objects. When the engine invokes the init callback, it sets the app context
 * and starts the engine with platformBridge. platformBridge's onStart creates per-user data
 * directories and a NestManager for the stored userId, then attaches the UT and gray services to
 * it. logOut unregisters the listener, releases the engine and clears initialized so a later init
 * runs the whole sequence again.
 */
package com.alibaba.android.dingtalkbase.nest;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.relinker.ReLinker;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StorageUtils;
import com.dingtalk.nest.core.ConfigChangedListener;
import com.dingtalk.nest.core.NestAppContext;
import com.dingtalk.nest.core.NestAsyncInitCallback;
import com.dingtalk.nest.core.NestAsyncInitComplete;
import com.dingtalk.nest.core.NestEngine;
import com.dingtalk.nest.core.NestError;
import com.dingtalk.nest.core.NestErrorCode;
import com.dingtalk.nest.core.NestGrayInterface;
import com.dingtalk.nest.core.NestLogHandler;
import com.dingtalk.nest.core.NestLogLevel;
import com.dingtalk.nest.core.NestManager;
import com.dingtalk.nest.core.NestPlatformBridge;
import com.dingtalk.nest.core.NestUTInterface;
import com.dingtalk.nest.core.NestUserContext;
import com.dingtalk.nest.core_plugin.NestNestCorePlugin;
import com.dingtalk.nest.core_plugin.NestNetService;
import com.dingtalk.nest.core_plugin.NestNetServiceCreator;
import com.dingtalk.nest.core_plugin.NestSchemeService;
import com.dingtalk.nest.core_plugin.NestUserListener;
import com.dingtalk.nest.core_plugin.NestUserService;
import com.dingtalk.nest.core_plugin.NestUserServiceCreator;
import com.dingtalk.nest.core_plugin.NestUtServiceCreator;
import com.dingtalk.nest.slash_command.NestCommandModule;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DDNestManager {

    public static final String TAG = "DtNest";

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static DDNestManager INSTANCE = new DDNestManager();

    /**
     * Passed to NestCommandModule.register from registerCommandModule, which
     * platformBridge.onStart calls each time the engine starts.
     */
    private static final String COMMAND_MODULE_ID = "4";

    /**
     * Tries System.loadLibrary first and falls back to ReLinker.loadWithDegrade on any Throwable.
     * Every failure is swallowed and leaves libraryLoaded false, so callers must check the flag
     * afterwards, and a later call tries both paths again.
     */
    public synchronized void loadLibrary() {
        if (libraryLoaded) {
            return;
        }
        try {
            System.loadLibrary("dtnest");
        } catch (Throwable e) {
            Context context = Doraemon.getContext();
            // Without an application context the ReLinker fallback cannot be built, so the method
            // gives up with the library still unloaded.
            if (context != null) {
                try {
                    ReLinker reLinker = new ReLinker(context, "dtnest");
                    reLinker.loadWithDegrade();
                } catch (Throwable e1) {
                    return;
                }
            } else {
                return;
            }
        }
        // Reached only when System.loadLibrary or the ReLinker fallback returned normally.
        libraryLoaded = true;
    }

    /**
     * Builds the registration key for a stat event, for example srcPage "chat" and eventId "send"
     * give "chat$send".
     */
    private String makeKey(String srcPage, String eventId) {
        return srcPage + "$" + eventId;
    }

    /**
     * Supplied by the host through setUserInfoProvider and read by userService; null return values
     * are turned into empty strings there.
     */
    public static interface IUserListener {
        String getUserId();

        String getUserName();
    }

    /**
     * Supplied by the host through setSchemeService; mNestSchemeService forwards engine scheme
     * requests to it.
     */
    public static interface ISchemeService {
        void handleScheme(String url);
    }

    private ISchemeService schemeService;

    private IUserListener userInfoProvider;

    private String appKey;

    private String appVersion;

    /**
     * Set by initContext. onStart uses it for the user directory names and the NestManager, and
     * notifyUserChanged sends it as the old id. logOut resets it to -1.
     */
    private long userId;

    /**
     * All four isGray queries read the same boolean through GaeaConfigInterface, with default
     * false and the final flag true; getConfig passes the caller's default and useLocal through
     * unchanged.
     */
    private NestGrayInterface grayInterface = new NestGrayInterface() {
        @Override
        public boolean isGrayEnabled(String project, String group) {
            return GaeaConfigInterface.getInstance().getBoolean(project, group, false, true);
        }

        @Override
        public boolean isGrayAllowed(String project, String group) {
            return GaeaConfigInterface.getInstance().getBoolean(project, group, false, true);
        }

        @Override
        public boolean isGrayOn(String project, String group) {
            return GaeaConfigInterface.getInstance().getBoolean(project, group, false, true);
        }

        @Override
        public boolean isGrayMatched(String project, String group) {
            return GaeaConfigInterface.getInstance().getBoolean(project, group, false, true);
        }

        @Override
        public String getConfig(String project, String group, boolean useLocal, String defaultValue) {
            return GaeaConfigInterface.getInstance().getString(project, group, defaultValue, useLocal);
        }

        @Override
        public long registerConfigListener(String project, String group, ConfigChangedListener changedListener, boolean immediately) {
            return 0;
        }

        @Override
        public void removeConfigListener(long id) {

        }
    };

    /**
     * Registered in initContext and removed in logOut. The engine is looked up on each event and
     * may be null, for example after releaseNestEngine.
     */
    private APPStateListener appStateListener = new APPStateListener() {

        @Override
        public void onEnterBackground() {
            NestEngine nestEngine = NestEngine.getNestEngine();
            if (null != nestEngine) {
                nestEngine.onAppDidEnterBackground();
            }
            // The trace entry is written only in non-release running modes; the engine is notified
            // in every mode.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                TraceUtils.logTraceError(TAG, TAG, "onEnterBackground");
            }
        }

        @Override
        public void onEnterForeground() {
            NestEngine nestEngine = NestEngine.getNestEngine();
            if (null != nestEngine) {
                nestEngine.onAppWillEnterForeground();
            }
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                TraceUtils.logTraceError(TAG, TAG, "onEnterForeground");
            }
        }
    };

    /**
     * Both flags are volatile because isInitialized reads initialized without holding the lock
     * that init and logOut take.
     */
    private volatile boolean libraryLoaded;
    private volatile boolean initialized;

    /**
     * Holds whatever listener the engine passed to userService.addListener; a later call replaces
     * the earlier one.
     */
    private NestUserListener userListener;

    /**
     * Both getters return an empty string when no provider is set or when the provider returns
     * null, so the engine never receives null from them.
     */
    private NestUserService userService = new NestUserService() {
        @Override
        public String getUserId() {
            String ret = "";
            if (userInfoProvider != null) {
                ret = userInfoProvider.getUserId();
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        }

        @Override
        public String getUserName() {
            String ret = "";
            if (userInfoProvider != null) {
                ret = userInfoProvider.getUserName();
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        }

        @Override
        public void addListener(NestUserListener nestUserListener) {
            userListener = nestUserListener;
        }
    };

    /**
     * One instance, built with this manager, is shared by every user through the net service
     * creator in initContext.
     */
    private NestNetService netService = new DDNestNetService(this);

    /**
     * Forwards engine metrics to the Statistics artifact. When that artifact is absent the event
     * is dropped without error. Dimension maps are serialised to JSON with
     * CommonUtils.map2JSONString before each commit.
     */
    private NestUTInterface utInterface = new NestUTInterface() {
        // Keys built by makeKey for events already registered with Statistics. The set is
        // synchronized because tracking calls may arrive on different threads.
        private Set<String> registeredKeys = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void trackEvent(String srcPage, String eventId, HashMap<String, String> hashMap) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                try {
                    String args = CommonUtils.map2JSONString(hashMap);
                    statistics.commitRateSuccess(srcPage, eventId, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void trackEventDetail(String srcPage, String eventId, int retCode, String retDetail, HashMap<String, String> hashMap) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                try {
                    String args = CommonUtils.map2JSONString(hashMap);
                    // retCode is sent as its decimal string, for example 404 becomes "404".
                    statistics.commitRateFail(srcPage, eventId, args, String.valueOf(retCode), retDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void trackNumber(String srcPage, String eventId, double v, HashMap<String, String> hashMap) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                try {
                    String args = CommonUtils.map2JSONString(hashMap);
                    statistics.commitCountEvent(srcPage, eventId, args, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void trackEventWithMetrics(String srcPage, String eventId, HashMap<String, String> map, HashMap<String, Double> hashMap1) {
            // Registration comes before the commit so Statistics knows the event's dimensions and
            // measures. For example, map {net=wifi} and metrics {cost=12.5} register dims {net}
            // and sums {cost}, but only on the first call for that srcPage and eventId.
            registerIfAbsent(srcPage, eventId, map, hashMap1);
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                try {
                    statistics.commitStatEvent(srcPage, eventId, map, hashMap1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void registerIfAbsent(String srcPage, String eventId, HashMap<String, String> map, HashMap<String, Double> hashMap1) {
            String key = makeKey(srcPage, eventId);
            if (!registeredKeys.contains(key)) {
                HashSet<String> dimms = new HashSet<String>();
                HashSet<String> sums = new HashSet<String>();
                // Either map may be null, and the matching set then stays empty.
                if (map != null) {
                    dimms.addAll(map.keySet());
                }
                if (hashMap1 != null) {
                    sums.addAll(hashMap1.keySet());
                }
                trackSets(srcPage, eventId, dimms, sums);
            }
        }

        @Override
        public void trackSets(String srcPage, String eventId, HashSet<String> dimms, HashSet<String> sums) {
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (statistics != null) {
                statistics.registerStatEvent(srcPage, eventId, dimms, sums);
                // The key is recorded only when Statistics was present, so an event seen while the
                // artifact was missing is registered again on its next call.
                registeredKeys.add(makeKey(srcPage, eventId));
            }
        }
    };

    /**
     * openScheme forwards only the scheme string; the params map is not passed on.
     */
    private NestSchemeService mNestSchemeService = new NestSchemeService() {
        @Override
        public void openScheme(String scheme, HashMap<String, String> params) {
            runScheme(scheme);
        }

        private void runScheme(String scheme) {
            TraceUtils.logTraceError(TAG, TAG, "runScheme : " + scheme);
            // Reading the field once into a local keeps the null check and the call on the same
            // object even if setSchemeService runs concurrently.
            ISchemeService schemeService = DDNestManager.this.schemeService;
            if (schemeService != null) {
                schemeService.handleScheme(scheme);
            }
        }
    };

    /**
     * Only onStart does work; the other three callbacks just write trace entries.
     */
    private NestPlatformBridge platformBridge = new NestPlatformBridge() {

        @Override
        public void onStart() {
            TraceUtils.logTraceError(TAG, TAG, "onEngineStarted");
            // The command module is registered before the user's NestManager is created.
            DDNestManager.this.registerCommandModule();
            NestEngine nestEngine = NestEngine.getNestEngine();
            NestUserContext nestUserContext = new NestUserContext();
            // For userId 42 this is the "userData/42" folder in the internal "DtNest" files area;
            // it is created when missing, and the result of mkdirs is not checked.
            nestUserContext.userDataPath = StorageUtils.getInternalFilesDir(Doraemon.getContext(), "DtNest", "userData/" + userId, StorageUtils.FileType.OTHER);
            File file = new File(nestUserContext.userDataPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Temporary data for the same user goes under the external cache area, in
            // "userTempData/<userId>".
            nestUserContext.userTempDataPath = StorageUtils.getExternalCacheDir(Doraemon.getContext(), "DtNest", "userTempData/" + userId, StorageUtils.FileType.OTHER);
            File file2 = new File(nestUserContext.userTempDataPath);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // The manager is created first, then the user is marked registered, then the UT and
            // gray services are attached to that manager.
            NestManager nestManager = nestEngine.createManagerForUser(userId, nestUserContext);
            nestEngine.onUserRegSucceed(userId);
            nestManager.setUTService(utInterface);
            nestManager.setGrayService(grayInterface);
        }

        @Override
        public void onStop() {
            TraceUtils.logTraceError(TAG, TAG, "onBeforeEngineRelease");
        }

        @Override
        public void onManagerCreated(long userId, NestManager nestManager) {
            TraceUtils.logTraceError(TAG, TAG, "onPlatformInit:" + userId);
        }

        @Override
        public void onManagerReleased(long userId, NestManager nestManager) {
            TraceUtils.logTraceError(TAG, TAG, "onBeforeManagerRelease:" + userId);
        }
    };

    private DDNestManager() {

    }

    public static DDNestManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Passes the stored userId as the old id and newUserId as the new one, without storing
     * newUserId. Nothing happens before init succeeds or before the engine has added a listener.
     */
    public void notifyUserChanged(long newUserId) {
        if (!initialized) {
            return;
        }
        if (userListener == null) {
            return;
        }
        userListener.onUserMainOrigazitionChanged(this.userId, newUserId);
    }

    public void setSchemeService(ISchemeService schemeService) {
        this.schemeService = schemeService;
    }

    public void setUserInfoProvider(IUserListener provider) {
        this.userInfoProvider = provider;
    }

    /**
     * Checks run in order: the feature switch, the initialized flag, then library loading. A
     * failed load returns quietly, so a later call tries again.
     */
    public synchronized void init(String appKey, String appVersion, long userId) {
        if (!isFeatureEnabled()) {
            return;
        }
        if (initialized) {
            return;
        }
        if (!libraryLoaded) {
            loadLibrary();
        }
        if (!libraryLoaded) {
            return;
        }

        // Outside release mode, calling init on the main thread throws, so init is expected to run
        // on a background thread.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            CommonUtils.throwExceptionIfInMainThread();
        }

        // Any Throwable from initContext leaves initialized false, so a later call runs
        // initContext again.
        try {
            initContext(appKey, appVersion, userId);
        } catch (Throwable e) {
            return;
        }

        initialized = true;
    }

    /**
     * Stores the app and user values first, because the init callback and onStart read them from
     * these fields.
     */
    private void initContext(String appKey, String appVersion, long userId) {
        TraceUtils.logTraceError(TAG, TAG, "initContext");
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.appKey = appKey;
        this.userId = userId;
        // Empty messages are dropped. In debug mode every message is traced; in other modes only
        // messages above debug level are.
        NestEngine.setLogHandler(NestLogLevel.NEST_LOG_LEVEL_DEBUG, new NestLogHandler() {
            @Override
            public void onLog(NestLogLevel nestLogLevel, String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    TraceUtils.logTraceError(TAG, TAG, s);
                    return;
                }
                if (nestLogLevel != NestLogLevel.NEST_LOG_LEVEL_DEBUG) {
                    TraceUtils.logTraceError(TAG, TAG, s);
                }
            }
        });
        // When the engine invokes this callback it builds the app context from the stored appKey
        // and appVersion, starts the engine with platformBridge, and reports success.
        NestEngine.registerAsyncInitCallback(new NestAsyncInitCallback() {
            @Override
            public void onInitComplete(NestAsyncInitComplete nestAsyncInitComplete) {
                TraceUtils.logTraceError(TAG, TAG, "registerAsyncInitCallback start");
                NestEngine nestEngine = NestEngine.getNestEngine();
                // With no engine it reports NOT_INITIALIZED to the engine and stops. Outside
                // release mode it also throws after reporting.
                if (nestEngine == null) {
                    NestError nestError = new NestError();
                    nestError.code = NestErrorCode.NOT_INITIALIZED.getValue();
                    nestError.reason = "NestEngine is null";
                    nestAsyncInitComplete.onFailure(nestError);
                    TraceUtils.logTraceError(TAG, TAG, "registerAsyncInitCallback error NestEngine is null");
                    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                        throw new RuntimeException("registerAsyncInitCallback error NestEngine is null");
                    }
                    return;
                }
                NestAppContext nestAppContext = new NestAppContext();
                nestAppContext.appKey = DDNestManager.this.appKey;
                nestAppContext.appType = 1;
                nestAppContext.platformType = 2;
                nestAppContext.appVersion = DDNestManager.this.appVersion;
                nestEngine.setAppContext(nestAppContext);
                nestEngine.start(DDNestManager.this.platformBridge);
                nestAsyncInitComplete.onSucceed();
                TraceUtils.logTraceError(TAG, TAG, "registerAsyncInitCallback onSucceed");
            }
        });
        // The listener is registered only if the LIFECYCLE artifact exists, and logOut removes it.
        LifecycleMonitor lifecycle = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycle != null) {
            lifecycle.registerAppStateListener(appStateListener);
        }
        // Each of the three creators ignores its id argument and returns the same shared service
        // instance for every user.
        NestNestCorePlugin.registerUserServiceCreator(new NestUserServiceCreator() {
            @Override
            public NestUserService createUserService(long l) {
                return DDNestManager.this.userService;
            }
        });
        NestNestCorePlugin.registerNetServiceCreator(new NestNetServiceCreator() {
            @Override
            public NestNetService createNetService(long l) {
                return DDNestManager.this.netService;
            }
        });
        NestNestCorePlugin.registerUtServiceCreator(new NestUtServiceCreator() {
            @Override
            public NestUTInterface createUtService(long l) {
                return DDNestManager.this.utInterface;
            }
        });
        NestNestCorePlugin.registerSchemeService(mNestSchemeService);
    }

    private void registerCommandModule() {
        TraceUtils.logTraceError(TAG, TAG, "NestCommandModule registerModule");
        NestCommandModule.register(COMMAND_MODULE_ID);
    }

    /**
     * Marks the user as registered with the engine; does nothing before init succeeds or when no
     * engine exists.
     */
    public synchronized void enableUser(long userId) {
        if (!initialized) {
            return;
        }
        NestEngine nestEngine = NestEngine.getNestEngine();
        if (nestEngine != null) {
            nestEngine.onUserRegSucceed(userId);
        }
    }

    /**
     * Reports the user as offline to the engine, under the same conditions as enableUser.
     */
    public synchronized void disableUser(long userId) {
        if (!initialized) {
            return;
        }
        NestEngine nestEngine = NestEngine.getNestEngine();
        if (nestEngine != null) {
            nestEngine.onUserOffline(userId);
        }
    }

    /**
     * Unregisters the app-state listener before releasing the engine. libraryLoaded stays true, so
     * the next init skips loading the library and goes straight to initContext.
     */
    public synchronized void logOut() {
        if (!initialized) {
            return;
        }
        LifecycleMonitor lifecycle = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycle != null) {
            lifecycle.unregisterAppStateListener(appStateListener);
        }
        TraceUtils.logTraceError(TAG, TAG, "onLogOut releaseNestEngine");
        NestEngine.releaseNestEngine();
        initialized = false;
        userId = -1;
    }

    /**
     * Defaults to false, so init does nothing unless the config explicitly turns the feature on.
     */
    private boolean isFeatureEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_NEST_BASE_FEATURE_ANDROID, false);
    }
}
