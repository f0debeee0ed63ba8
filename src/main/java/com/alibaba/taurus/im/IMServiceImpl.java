package com.alibaba.taurus.im;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMMediaHostType;
import com.alibaba.android.ark.AIMTraceListener;
import com.alibaba.android.ark.AIMUtListener;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.auth.OnAuthListener;
import com.alibaba.android.dingtalk.auth.adapter.DefaultAuthListenerAdapter;
import com.alibaba.android.dingtalk.auth.proxy.RegisterAuthTokenGotProxy;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.callback.LoginCallback;
import com.alibaba.taurus.im.base.listener.OnConnectStateChangeListener;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.im.base.model.LoginParam;
import com.alibaba.taurus.im.conversation.ConversationPreLoader;
import com.alibaba.taurus.im.disk.ImDiskBinder;
import com.alibaba.taurus.im.login.AuthStateManager;
import com.alibaba.taurus.im.login.IMAuthTokenGetProxy;
import com.alibaba.taurus.im.message.forward.RecentForwardManager;
import com.alibaba.taurus.im.proxy.GaeaBifrostSwitchProxy;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.trace.IMFullLinkManager;
import com.alibaba.taurus.im.trace.IMMessageChangeListener;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.trace.IMMessageTraceListenerWrapper;
import com.alibaba.taurus.im.trace.IMTraceListenerWrapper;
import com.alibaba.taurus.im.trace.IMUtListenerWrapper;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.Utils;
import com.dingtalk.bifrost.Bifrost;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.media.MediaIdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * This class is the IM service for the current account. It owns the auth service, tracks manager
 * creation per openId, and fans connection and login events out to the registered listeners.
 */
public class IMServiceImpl implements IMService {
    private static final String TAG = "IMServiceImpl";
    private static final String FILE_TRANSPORT_CACHE_KEY = "enable_file_transport_cache_v2";
    private IMConfig imConfig;
    private AuthServiceImpl authService;
    private long openId;

    private boolean imManagerCreated;

    // 如果初始化了HashMap设置初始容纳大小，
    private Map<String, Boolean> managerStates = Collections.synchronizedMap(new HashMap<String, Boolean>(2));

    private AuthServiceConfig.Builder authConfigBuilder;
    private AIMUtListener utListener;
    private AIMTraceListener traceListener;
    private MessageListener messageListener;
    private IMMessageChangeListener messageChangeListener;
    /**
     * This is true until the first onAuthed of a session.
     */
    private boolean preloadPending = true;

    public static boolean enabled;

    private OnAuthListener authListener = new DefaultAuthListenerAdapter() {
        @Override
        public void onUnconnected() {
            IMLogger.logDebug(TAG, "onConnectionStatusUnConnected"
                    + " network status:"
                    + NetworkUtil.isNetworkConnected(DinggovAppContext.getApplication()));
            if (!CollectionUtils.isEmpty(connectListeners)) {
                for (OnConnectStateChangeListener listener : connectListeners) {
                    listener.onDisconnected();
                }
            }

            // start passive diagnosis if network is connected
            if (NetworkUtil.isNetworkConnected(DinggovAppContext.getApplication())) {
                // Passive diagnosis starts only while the device network is up, so a disconnect
                // caused by the device being offline is not diagnosed. The extra long-link hosts
                // are passed as extra targets.
                DiagnosisPassiveConfig config = new DiagnosisPassiveConfig(
                        "im",
                        "connect_status_disconnected",
                        getConfig().getExtraHosts()
                );
                DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
                if (service != null) {
                    service.startPassiveDiagnosis(config);
                }
            }
        }

        @Override
        public void onConnecting() {
            IMLogger.logDebug(TAG, "onConnectionStatusConnecting");
        }

        @Override
        public void onConnected() {
            IMLogger.logDebug(TAG, "onConnectionStatusConnected");
            if (!CollectionUtils.isEmpty(connectListeners)) {
                for (OnConnectStateChangeListener listener : connectListeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onAuthing() {
            IMLogger.logDebug(TAG, "onConnectionStatusAuthing");
        }

        @Override
        public void onAuthed() {
            IMLogger.logDebug(TAG, "onConnectionStatusAuthed");
            // 注册FCM推送通道通知消息到达
            registerFcmIfSupported();
            TraceUtils.logWarning("IM", "auth", null);
            IMInterface.getInterfaceImpl().onLoginSuccess();
            for (OnLoginStateChangeListener listener : loginListeners) {
                listener.onAllSuccess(String.valueOf(openId));
            }
            ImDiskBinder.INSTANCE.registerListener(
                    AIMEngine.GetAIMEngine()
                            .GetIMManager(authService.getAIMUserId())
                            .GetMsgService()
            );
            // onAuthed fires again on every reconnect. This flag makes syncConversations run once
            // per session, and notifyLogout sets it back to true for the next login.
            if (preloadPending) {
                preloadPending = false;
                ConversationPreLoader.syncConversations();
            }
        }

        // This runs on its own thread. Registration happens only when the app package declares a
        // google_app_id string resource (getIdentifier returns 0 when it is absent) and XpnUtils
        // reports FCM support.
        private void registerFcmIfSupported() {
            //注册FCM推送通道
            AndTools.newThread("checkAndEnableFCM").start(new Runnable() {
                @Override
                public void run() {
                    if (DinggovAppContext.getApplication().getResources().getIdentifier(
                            "google_app_id", "string", DinggovAppContext.getApplication().getPackageName()) != 0
                            && XpnUtils.isSupportFCM(DinggovAppContext.getApplication())) {
                        IMLogger.logDebug(TAG, "Support FCM");
                        AliveManager.getInstance().registerXpn(8, null, new String[]{null,null});
                    }
                }
            });
        }

        @Override
        public void onGetAuthCodeFailed(int errorCode, String errorMessage) {
            IMLogger.logError(TAG, "onGetAuthCodeFailed errorCode=" + errorCode + ", errorMessage=" + errorMessage);
            TraceUtils.logEventWithSubType("IM", "auth",
                    String.valueOf(errorCode), errorMessage);
        }

        @Override
        public void onKickout(String kickoutReason) {
            IMLogger.logError(TAG, "onKickout:" + kickoutReason);
            TraceUtils.logWarning("IM", "Kickout", null);
            // Kickout handling is posted to the main looper, so listener notification and teardown
            // happen there whatever thread reports the kickout.
            MainLooperHandler.getInstance().post(() -> handleKickout(kickoutReason));
        }

        // The order is fixed. The current account's manager state is dropped, the current activity
        // is cleared, and kickout listeners get the reason. Then destroy() posts doLogout, so
        // logout listeners fire in a later main-loop turn, after the kickout listeners.
        private void handleKickout(String kickoutReason) {
            managerStates.remove(String.valueOf(openId));
            DingtalkBase.getInstance().getDDContext().setCurrentActivity(null);
            notifyKickout(kickoutReason);
            destroy();
        }

        @Override
        public void onDeviceStatus(int deviceStatusTopic, int deviceType, int onlineState, long timestamp) {
            IMLogger.logDebug(TAG, "onDeviceStatus type=" + deviceStatusTopic + ",deviceType="
                    + deviceType + ", status=" + onlineState + ", time=" + timestamp);
        }

        @Override
        public void onCheckAuthInfo(String uid, int code, String reason, String developerMessage) {
            IMLogger.logError(TAG, StringUtils.concat(new String[]{
                    "code:", String.valueOf(code),
                    " reason:", reason,
                    " developerMessage:", developerMessage}));
            // A check-auth code equal to this constant marks the license as expired in
            // AuthStateManager. Every other code is only logged.
            if (code == 804030001) {
                AuthStateManager.getInstance().setLicenseExpired(true);
            }
        }
    };

    private final RegisterAuthTokenGotProxy authTokenProxy = new IMAuthTokenGetProxy();
    private Set<OnLoginStateChangeListener> loginListeners = Collections.synchronizedSet(new HashSet<>());
    private Set<OnConnectStateChangeListener> connectListeners = Collections.synchronizedSet(new HashSet<>());

    public IMServiceImpl() {
        loginListeners = Collections.synchronizedSet(new HashSet<OnLoginStateChangeListener>());
        connectListeners = Collections.synchronizedSet(new HashSet<OnConnectStateChangeListener>());
        // On foreground the engine is told first when it exists, since GetAIMEngine is checked for
        // null before any engine has been created. Then, if AuthService reports no login, logout()
        // is called, and with a positive openId that path runs autoLogin, so coming back to the
        // foreground starts a reconnect attempt.
        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                AIMEngine engine = AIMEngine.GetAIMEngine();
                if (engine != null) {
                    engine.OnAppWillEnterForeground();
                }
                if (!isConnected()) {
                    logout();
                }
            }

            @Override
            public void onAppBackground() {
                AIMEngine engine = AIMEngine.GetAIMEngine();
                if (engine != null) {
                    engine.OnAppDidEnterBackground();
                }
            }
        });
    }

    @Override
    public void setConfig(IMConfig config) {
        imConfig = config;
        MediaIdManager.setDefaultDomain(config.getMediaUrl(), config.getPrivateMediaUrl(),
                config.getNewMediaDomain(), config.getNewMediaDomain());
        Bifrost.setSwchmng(new GaeaBifrostSwitchProxy());
        if (config.getUserId() > 0L) {
            createIMManager(config);
            switchAccount(config.getUserId());
            logout();
        }
        registerAccountMessageListener();
        ensureListeners();
    }

    /**
     * Each wrapper is created once and then reused. The Remove calls in register and unregister
     * only match the earlier Add calls because they get the same instance. The method is
     * synchronized so that concurrent callers cannot create two instances.
     */
    private synchronized void ensureListeners() {
        if (utListener == null) {
            utListener = new IMUtListenerWrapper();
        }
        if (traceListener == null) {
            traceListener = new IMTraceListenerWrapper();
        }
        if (messageListener == null) {
            messageListener = new IMMessageTraceListenerWrapper();
        }
        if (messageChangeListener == null) {
            messageChangeListener = new IMMessageChangeListener();
        }
    }

    /**
     * This needs authService to be set, because the AIM user id is read from it. When no manager
     * exists for that user, nothing is registered.
     */
    private void registerListeners() {
        AIMManager aimManager = AIMEngine.GetAIMEngine().GetIMManager(authService.getAIMUserId());
        if (aimManager != null) {
            ensureListeners();
            // Removing before adding keeps repeated switchAccount calls from stacking duplicate
            // listeners on the same manager.
            aimManager.GetUtService().RemoveListener(utListener);
            aimManager.GetUtService().AddListener(utListener);
            aimManager.GetTraceService().RegisterTraceListener(traceListener);
            IMMessageFullLinkTracker.INSTANCE.setListener(traceListener);
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
            IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
            aimManager.GetMsgService().RemoveMsgChangeListener(messageChangeListener);
            aimManager.GetMsgService().AddMsgChangeListener(messageChangeListener);
        }
    }

    private void unregisterListeners() {
        AIMManager aimManager = AIMEngine.GetAIMEngine().GetIMManager(authService.getAIMUserId());
        if (aimManager != null) {
            aimManager.GetUtService().RemoveListener(utListener);
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
            aimManager.GetMsgService().RemoveMsgChangeListener(messageChangeListener);
        }
    }

    @Override
    public IMConfig getConfig() {
        return imConfig;
    }

    private void createIMManager(IMConfig config) {
        AIMMediaHost cdnHost = new AIMMediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_CDN,
                config.getMediaHost());
        AIMMediaHost authHost = new AIMMediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_AUTH,
                config.getMediaHost());
        // Both the CDN host and the auth host use the same configured media host.
        ArrayList<AIMMediaHost> hosts = new ArrayList<>(1);
        hosts.add(cdnHost);
        hosts.add(authHost);

        // The three gateway flags are always "true". The remote switches are added only when
        // ConfigService exists, and they default to "1", "1" and "true"; without the service the
        // keys are left out.
        HashMap<String, String> extras = new HashMap<>(4);

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // 支持网关
        extras.put("ark_set_gaea_config_service_adaptor", "true");
        extras.put("ark_set_gaea_utservice_for_aladin", "true");
        extras.put("ark_use_custom_lwp_header", "true");
        if (configService != null) {
            extras.put("enable_list_message_next_cursor",
                    configService.getStringConfigOrDefault("im_enable_pull_msg_fix", "1"));
            extras.put("enable_fixed_replace_member",
                    configService.getStringConfigOrDefault("im_enable_fixed_replace_member", "1"));
            extras.put("enable_at_msg_search",
                    configService.getStringConfigOrDefault("im_enable_at_msg_search", "true"));
        }

        try {
        authConfigBuilder = new AuthServiceConfig.Builder(config.getContext())
                .domain(config.getDomain())
                .authTokenGotProxy(authTokenProxy)
                .syncProtocolInfoProxy(SyncManager.getInstance().getProtocolInfoProxy())
                .appKey(config.getAppKey())
                .mediaHosts(hosts)
                .fileUploadServerAddress(config.getFileUploadServerAddress())
                .fileUploadConnectionType(AIMConnectionType.CONNECTION_TYPE_DINGTALK_FILE)
                .longLinkConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST)
                .appName(config.getAppName())
                .appVersion(config.getAppVersion())
                .deviceId(config.getDeviceId())
                .rpcTimeout(IMConfigUtil.INSTANCE.getLwpRpcTimeout())
                .extras(extras);
        } catch (Throwable tr) {
            IMLogger.logException(TAG, "createIMManager:", tr);
            return;
        }

        // The configured extra hosts become additional long-link server addresses.
        authConfigBuilder.addLongLinkServerAddresses(config.getExtraHosts());

        AIMEngine engine = AIMEngine.CreateAIMEngine();

        // 初始化灰度
        if (configService != null) {
            configService.destroy();
            IMLogger.logWarn(TAG, "GrayFuncManager.getInstance().registGrayFuncModule()");
        }

        engine.GetSettingService().SetAppLocale(config.getAppLocal());

        engine.GetSettingService().SetDisableSslVerify(false);

        if (configService == null) {
            engine.GetSettingService().SetEnableFileTransportCache(false); //配置初始化失败，关闭缓存
        } else {
            boolean enableFileCache
                    = configService.getBooleanConfig(FILE_TRANSPORT_CACHE_KEY, false);
            engine.GetSettingService().SetEnableFileTransportCache(enableFileCache);
        }

        //lwp header
        UserSettingsService userSettingsService = BundlePlatform.getService(UserSettingsService.class);
        // Locale labels become one custom RPC header only when both key and value are non-empty.
        if (userSettingsService != null) {
            Pair<String, String> label = userSettingsService.getLocaleLabels();
            if (!TextUtils.isEmpty(label.first) && !TextUtils.isEmpty(label.second)) {
                HashMap<String, String> headerMap = new HashMap<>(1);
                headerMap.put(label.first, label.second);
                engine.GetSettingService().SetRPCCustomHeader(headerMap);
            }
        }

        // The device type is the brand joined with "Pad" on tablets and with the model otherwise;
        // brand "acme" and model "X1" give "acme_X1".
        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            authConfigBuilder.deviceType(Build.BRAND + "_" + "Pad");
        } else {
            authConfigBuilder.deviceType(Build.BRAND + "_"
                    + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        }
        // A new AuthServiceImpl replaces the previous one on every call and becomes the global
        // AuthService implementation. authListener is attached to the new instance.
        authService = new AuthServiceImpl(config.getUserId(), authConfigBuilder.build());
        AuthService.getInstance().setAuthServiceImpl(authService);
        authService.addListener(authListener);
        imManagerCreated = authService.createCurrentIMManager();
        // The topic listener and the adapter are set up only when manager creation succeeded; a
        // failure is only logged.
        if (imManagerCreated) {
            SyncManager.getInstance().registerTopicListener();
            ImSdkAdapterInitializer.initialize();
        } else {
            IMLogger.logError(TAG, "createIMManager failed!");
        }
        // State is recorded only for positive user ids, so a config with userId 0 leaves no entry.
        if (config.getUserId() > 0L) {
            managerStates.put(String.valueOf(config.getUserId()), imManagerCreated);
        }
    }

    /**
     * openId is stored before registering, so a later kickout or logout removes the managerStates
     * key of this account.
     */
    private void switchAccount(long openId) {
        this.openId = openId;
        registerListeners();
        preloadConversations();
    }

    private void preloadConversations() {
        ConversationPreLoader.preloadConversations();
    }

    private void registerAccountMessageListener() {
        BundlePlatform.registerReceiver(CommonAccountMessage.class,
                message -> onAccountMessage(message));
    }

    /**
     * Only this account message type tears IM down and clears the launcher badge; other types and
     * null are ignored.
     */
    private void onAccountMessage(CommonAccountMessage message) {
        if (message == null) return;
        if (message.getType() == 3) {
            destroy();
            ShortcutBadger.with(DinggovAppContext.getApplication()).remove();
        }
    }

    /**
     * switchAccount runs first, so openId and the listeners follow the new account even if
     * creation fails. The callback's onSuccess means only that the manager was created; the auth
     * result arrives later through authListener, after authService.login.
     */
    private void loginWithOpenId(long openId, LoginCallback callback) {
        switchAccount(openId);
        if (authService == null) {
            IMLogger.logError(TAG, "mAuthService is null!");
            callback.onFailure("-1", "AuthService is null!");
            return;
        }
        notifyLoginStarted();
        imManagerCreated = authService.createIMManager(openId);
        if (imManagerCreated) {
            // The adapter is initialized only when no successful creation is recorded for this
            // openId. It therefore runs at most once per account until kickout or logout removes
            // the entry.
            Boolean loginSuccess = managerStates.get(String.valueOf(openId));
            if (loginSuccess == null || !loginSuccess) {
                ImSdkAdapterInitializer.initialize();
            }
            managerStates.put(String.valueOf(openId), imManagerCreated);
        } else {
            IMLogger.logError(TAG, "login#createIMManager failed!");
        }
        if (callback != null) {
            if (!imManagerCreated) {
                callback.onFailure("-1", "createIMManager openId=" + openId + " failed!");
                return;
            } else {
                callback.onSuccess();
            }
        }
        IMFullLinkManager.INSTANCE.checkAndCommitCachedInfo();
        authService.login(openId);
    }

    /**
     * Remote configuration is initialized at the start of every login, before any config rebuild.
     */
    private void initGrayFunctions() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            configService.initialize();
            IMLogger.logWarn(TAG, "****initGrayFun");
        }
    }

    @Override
    public void login(LoginParam param, LoginCallback callback) {
        initGrayFunctions();
        if (this.authService == null) {
            rebuildConfig(param);
        }
        long openId = StringUtil.parseLong(param.getOpenId());
        boolean needRebuild = isLoginParamChanged(param);
        if (needRebuild) {
            IMLogger.logError(TAG, "param.dddomain:" + param.getDomain() + ", imConfig.dddomain:" + imConfig.getDomain());
            rebuildConfig(param);
        }
        loginWithOpenId(openId, callback);
    }

    /**
     * An empty domain or openId throws in debug builds and otherwise counts as unchanged. The
     * openId is compared as text with the decimal userId. For example, userId 100 against openId
     * "0100" counts as changed, and so does the same id with domain "b" instead of "a".
     */
    private boolean isLoginParamChanged(LoginParam param) {
        if (TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getOpenId())) {
            if (DinggovAppContext.isDebug())
                throw new RuntimeException("LoginParam is invalid:" + param);
            else return false;
        }
        if (!TextUtils.equals(String.valueOf(imConfig.getUserId()), param.getOpenId())
                || !TextUtils.equals(param.getDomain(), imConfig.getDomain()))
            return true;
        else return false;
    }

    /**
     * Every field is copied from the current imConfig, so setConfig must have run first. Only
     * userId and domain come from the param, and the domain only when the param's domain is
     * non-empty. createIMManager then replaces authService.
     */
    private void rebuildConfig(LoginParam param) {
        IMConfig.Builder builder = new IMConfig.Builder(DinggovAppContext.getApplication())
                .setAppKey(imConfig.getAppKey())
                .setAppName(imConfig.getAppName())
                .setMediaHost(imConfig.getMediaHost())
                .setDeviceId(imConfig.getDeviceId())
                .setFileUploadServerAddress(imConfig.getFileUploadServerAddress())
                .setMediaUrl(imConfig.getMediaUrl())
                .setMediaHost(imConfig.getMediaHost())
                .setNewMediaDomain(imConfig.getNewMediaDomain())
                .setPrivateMediaUrl(imConfig.getPrivateMediaUrl())
                .setUserId(StringUtil.parseLong(param.getOpenId()))
                .setDomain(TextUtils.isEmpty(param.getDomain()) ? imConfig.getDomain() : param.getDomain())
                .setAppVersion(imConfig.getAppVersion())
                .setAppLocal(imConfig.getAppLocal());
        builder.addAllExtraHosts(imConfig.getExtraHosts());
        imConfig = builder.build();
        createIMManager(imConfig);
    }

    @Override
    public void logout() {
        // This path does not sign out. With a known positive openId it calls autoLogin, commits
        // cached full-link info and refreshes the DD login state. With no auth service, or an
        // openId of 0 or below, it does nothing.
        if (authService != null && authService.getOpenId() > 0L) {
            authService.autoLogin();
            IMFullLinkManager.INSTANCE.checkAndCommitCachedInfo();
            DingtalkBase.getInstance().getDDContext().onLowMemory2();
        }
    }

    /**
     * 销毁SDK
     */
    @Override
    public void destroy() {
        // Teardown is posted to the main looper, so this returns before any of it has run. Callers
        // must not expect authService to be null yet.
        MainLooperHandler.getInstance().post(() -> doLogout());
    }

    /**
     * After this runs, authService is null, so the next login() rebuilds the config and creates a
     * fresh manager. Any Throwable in the teardown is only logged, and the steps after the failing
     * one are skipped.
     */
    private void doLogout() {
        try {
            if (authService != null) {
                authService.addListenerAllowDuplicates(authListener);
                unregisterListeners();
            }
            managerStates.remove(String.valueOf(openId));
            DingtalkBase.getInstance().getDDContext().setCurrentActivity(null);
            notifyLogout();
            authService = null;
            clearProxyCache();
            SyncManager.getInstance().resetCache();
        } catch (Throwable tr) {
            IMLogger.logException(TAG, "logout:", tr);
        }
    }

    /**
     * This clears the static private "proxyCache" map of ServiceFactory; get(null) works only
     * because the field is static. If the field is missing or has another type, the exception is
     * printed and the cache is left untouched.
     */
    private void clearProxyCache() {
        // clears the cached IDL service proxies through reflection
        try {
            Field field = ServiceFactory.class.getDeclaredField("proxyCache");
            field.setAccessible(true);
            ConcurrentMap<?, ?> ccm = (ConcurrentMap) field.get(null);
            if (ccm != null) {
                ccm.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断是否已连接
     */
    @Override
    public boolean isConnected() {
        // This reflects AuthService's login flag, not the raw long-link state.
        return AuthService.getInstance().isLogin();
    }

    /**
     * 添加登录状态监听器
     * @param onLoginStateChangeListener 监听器
     */
    @Override
    public synchronized void addLoginStateListener(OnLoginStateChangeListener onLoginStateChangeListener) {
        // Null listeners are ignored, and the backing set drops duplicates.
        if ( onLoginStateChangeListener == null ) {
            return;
        }
        loginListeners.add(onLoginStateChangeListener);
    }

    /**
     * 添加连接状态监听器
     * @param onConnectStateChangeListener 监听器
     */
    @Override
    public synchronized void addConnectStateListener(OnConnectStateChangeListener onConnectStateChangeListener) {
        if ( onConnectStateChangeListener == null ) {
            return;
        }
        connectListeners.add(onConnectStateChangeListener);
    }

    /**
     * 移除登录状态监听器
     * @param onLoginStateChangeListener 监听器
     */
    @Override
    public void removeLoginStateListener(OnLoginStateChangeListener onLoginStateChangeListener) {
        if ( onLoginStateChangeListener == null ) {
            return;
        }
        loginListeners.remove(onLoginStateChangeListener);
    }

    /**
     * 移除连接状态监听器
     * @param onConnectStateChangeListener 连接状态变化监听器
     */
    @Override
    public void removeConnectStateListener(OnConnectStateChangeListener onConnectStateChangeListener) {
        if ( onConnectStateChangeListener == null ) {
            return;
        }
        connectListeners.remove(onConnectStateChangeListener);
    }

    @Override
    public void listConversations(CallbackWrapper<List<Conversation>> callback) {
        if (callback == null) {
            return;
        }
        ConversationPreLoader.INSTANCE.addCallback(callback);
    }

    @Override
    public void refreshConversations(CallbackWrapper<List<Conversation>> callback) {
        if (callback == null) {
            return;
        }
        ConversationPreLoader.INSTANCE.removeCallback(callback);
    }

    @Override
    public <T> void addMessageListener2(Class<T> messageClass, OnMsgReceivedListener<T> listener) {
        SyncManager.getInstance().addMsgListener(messageClass, listener);
    }

    @Override
    public <T> void removeMessageListener2(Class<T> messageClass, OnMsgReceivedListener<T> listener) {
        SyncManager.getInstance().removeMsgListener(messageClass, listener);
    }

    @Override
    public void addConversationMembers(Activity activity, List<String> extIds, BaseServiceCallBack<Boolean> itemSelectedListener) {
        IMUIService service = BundlePlatform.getService(IMUIService.class);
        if (service != null) {
            service.showMemberSelector(activity, extIds, itemSelectedListener);
        }
    }

    @Override
    public void createConversationForUser(Activity activity, String extId, BaseServiceCallBack<Boolean> callback) {
        IMUIService service = BundlePlatform.getService(IMUIService.class);
        if (service != null) {
            service.showGroupInvite(activity, extId, callback);
        }
    }

    @Override
    public void clearAccount(Activity activity) {
        IMInterface.getInterfaceImpl().navToMineGroupConversationPage(activity);
    }

    @Override
    public void createConversation2(final Activity activity, List<String> userIds,
                                   final BaseServiceCallBack<Conversation> callback) {
        // An empty or null id list reports an error with code "-1" before any lookup.
        if (CollectionUtils.isEmpty(userIds)) {
            if (callback != null) {
                callback.onError(
                        new BaseErrorMessage("-1", "userIdList is empty!"));
            }
            return;
        }
        ContactInterface toolsInterface = InterfaceFactory.getInstance().getInterface(ContactInterface.class);
        final List<String> finalUserIds = userIds;
        // Ids that fail to parse are logged and dropped, so uids can be shorter than userIds. For
        // example, ["1", "x"] yields [1], and the profile count check below then fails with 1
        // against 2.
        List<Long> uids = new ArrayList<>(userIds.size());
        for (String userId : userIds) {
            try {
                uids.add(Long.parseLong(userId));
            } catch (Exception e) {
                IMLogger.logException(TAG, "createConversation:", e);
            }
        }
        toolsInterface.getUserProfileList(uids, new ApiEventListener() {
            @Override
            public void onProgress(Object extra, int currentRetryTime) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                AndTools.showToast(activity.getString(R.string.create_conversation_error));
                if (callback != null) {
                    callback.onError(new BaseErrorMessage(errorCode, errorMessage));
                }
            }

            @Override
            public void onDataReceived(Object data) {
                onUserProfilesReceived((List<UserProfileObject>) data);
            }

            public void onUserProfilesReceived(final List<UserProfileObject> profiles) {
                // Creation is all or nothing: a profile count that differs from the requested id
                // count fails it.
                if (profiles.size() != finalUserIds.size()) {
                    AndTools.showToast(activity.getString(R.string.create_conversation_error));
                    if (callback != null) {
                        callback.onError(new BaseErrorMessage("-1", activity.getString(R.string.create_conversation_error)));
                    }
                    return;
                }
                Callback<Conversation> myPageApiEventListener = new Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation data) {
                        onConversationCreated(data);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        //单聊或者群聊
                        Map<String, String> spm = new HashMap<>(1);
                        // The conversation type for tracing comes from the number of requested
                        // ids, not from the profiles.
                        spm.put("conv_type", finalUserIds.size() == 1 ? "single" : "group");
                        TraceUtils.logEventWithSubTypeAndArgs("IM",
                                "create_conversation", code, reason, spm);
                        if (!TextUtils.isEmpty(reason)) {
                            AndTools.showErrorToast(code, reason);
                        } else {
                            AndTools.showToast(activity.getString(R.string.create_conversation_error));
                        }
                        if (callback != null) {
                            callback.onError(new BaseErrorMessage(code, reason));
                        }
                    }

                    @Override
                    public void onProgress(Conversation data, int progress) {
                        onConversationProgress(data, progress);
                    }

                    public void onConversationCreated(Conversation data) {
                        Map<String, String> spm = new HashMap<>(1);
                        spm.put("conv_type", finalUserIds.size() == 1 ? "single" : "group");
                        TraceUtils.logWarning("IM", "create_conversation", spm);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    public void onConversationProgress(Conversation msg, int progress) {

                    }
                };
                if (profiles.size() > 1) {
                    createGroupConversation(profiles, myPageApiEventListener);
                } else if (profiles.size() == 1) {
                    createSingleConversation(activity, profiles.get(0), myPageApiEventListener);
                } else {
                    if (callback != null) {
                        callback.onError(
                                new BaseErrorMessage("0", activity.getString(R.string.create_conversation_error)));
                    }
                }
            }
        });
    }

    private void createSingleConversation(final Activity activity, final UserProfileObject selectedPerson,
                                          final Callback<Conversation> callback) {
        final ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            callback.onException("404", "conversationService is null");
            return;
        }

        // The single cid is derived from the current openId and the peer uid. Memory is checked
        // first, then a fetch by cid, and creation runs only when that fetch fails.
        final String cid = ConversationUtils.getSingleCid(Utils.getCurrentOpenId(), selectedPerson.uid);
        Conversation conversation = service.getConversationFromMemory(cid);
        if (conversation != null) {
            callback.onSuccess(conversation);
        } else {
            service.getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation data) {
                    onConversationLoaded(data);
                }

                @Override
                public void onException(String code, String reason) {
                    service.createConversation(DoraemonTools.wrap(callback, Callback.class, activity),
                            selectedPerson.nick,
                            selectedPerson.avatarMediaId, null, 1, 0L, null, selectedPerson.uid);
                }

                @Override
                public void onProgress(Conversation data, int progress) {
                    onConversationProgress(data, progress);
                }

                public void onConversationLoaded(Conversation conversation) {
                    callback.onSuccess(conversation);
                }

                public void onConversationProgress(Conversation msg, int progress) {
                }
            }, cid);
        }
    }

    private void createGroupConversation(final List<UserProfileObject> selectedPersons, final Callback<Conversation> callback) {
        Message systemMessage = IMInterface.getInterfaceImpl().buildSystemMessage(selectedPersons, 3);
        HashMap<String, String> extension = new HashMap<>();
        String cidTitle = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(selectedPersons, false);
        GroupIconObject groupIcon = null;
        String groupIconMediaId = "";
        if (!TextUtils.isEmpty(groupIconMediaId)) {
            groupIcon = new GroupIconObject();
            groupIcon.groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
            groupIcon.groupIcon = groupIconMediaId;
        }
        List<Long> members = new ArrayList<>(selectedPersons.size());
        for (UserProfileObject po : selectedPersons) {
            members.add(po.uid);
        }

        CreateConversationParams params = new CreateConversationParams();
        params.setMessage(systemMessage);
        params.setOpenIds(members);
        params.setTypeMask(2);
        params.setIcon(groupIconMediaId);
        params.setGroupIconObject(groupIcon);
        params.setExtension(extension);
        params.setTitle(cidTitle);
        params.setTag(0L);
        params.setShowHistoryType(1);

        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                onConversationCreated(data);
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
                onConversationProgress(data, progress);
            }

            public void onConversationCreated(Conversation conversation) {
                callback.onSuccess(conversation);
            }

            public void onConversationProgress(Conversation msg, int progress) {
            }
        }, params);
    }

    /**
     * Login listeners are notified on the main looper after the DD login state is refreshed.
     */
    private void notifyLoginStarted() {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DingtalkBase.getInstance().getDDContext().onLowMemory2();
                if (!CollectionUtils.isEmpty(loginListeners)) {
                    for (OnLoginStateChangeListener listener : loginListeners) {
                        listener.onLogin();
                    }
                }
            }
        });
    }

    /**
     * preloadPending is reset here, so the next onAuthed syncs conversations again. Listeners are
     * called on the current thread, which is the main looper when this comes from doLogout.
     */
    private void notifyLogout() {
        preloadPending = true;
        if (!CollectionUtils.isEmpty(loginListeners)) {
            for (OnLoginStateChangeListener listener : loginListeners) {
                listener.onLogout();
            }
        }
    }

    private void notifyKickout(String reason) {
        if (!CollectionUtils.isEmpty(loginListeners)) {
            for (OnLoginStateChangeListener listener : loginListeners) {
                listener.onKickout(reason);
            }
        }
    }

    /**
     * Only RecentForwardManager is touched here: each cid is added as a temp cid with flag true,
     * and the list is persisted once after the loop.
     */
    @Override
    public void deleteConversations(List<String> cids) {
        for (String cid : cids) {
            RecentForwardManager.getInstance().addTempCid(cid, true);
        }
        RecentForwardManager.getInstance().persistCids();
    }

    @Override
    public void markConversationsRead(List<String> cids, final BaseServiceCallBack<Boolean> callback) {
        // An empty cid list reports error code "0"; success reaches the callback as true.
        if (CollectionUtils.isEmpty(cids)) {
            if (callback != null) {
                callback.onError(
                        new BaseErrorMessage("0", "cidList is empty!"));
            }
            return;
        }
        IMEngine.getIMService(ConversationService.class).removeConversations(new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onError(new BaseErrorMessage(code, reason));
                }
            }

            @Override
            public void onProgress(Void data, int progress) {
                handleProgress(data, progress);
            }

            public void handleSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            public void handleProgress(Void data, int progress) {
            }
        }, cids.toArray(new String[0]));
    }

    @Override
    public void setConversationsTop(List<String> uids,
                                    final BaseServiceCallBack<Boolean> callback) {
        if (CollectionUtils.isEmpty(uids)) {
            if (callback != null) {
                callback.onError(
                        new BaseErrorMessage("0", "uidList is empty!"));
            }
            return;
        }
        // Each uid maps to its single cid against the current openId, so authService must be set.
        // Unparseable uids are dropped; if every uid is dropped, the empty list reaches the check
        // in markConversationsRead and reports "cidList is empty!".
        List<String> cids = new ArrayList<>(uids.size());
        for (String userId : uids) {
            try {
                cids.add(ConversationUtils.getSingleCid(authService.getOpenId(), Long.parseLong(userId)));
            } catch (Exception e) {
                IMLogger.logException(TAG, "removeConversationByUid:", e);
            }
        }
        markConversationsRead(cids, callback);
    }

    /**
     * 获取所有会话未读总数
     *
     * @param callback
     */
    @Override
    public void getUnreadCount(final CallbackWrapper<Integer> callback) {
        // The count is delivered on the main looper. Failures are swallowed, so the callback is
        // never invoked when the lookup fails.
        IMInterface.getInterfaceImpl().getTotalUnreadCount(new ApiEventListener() {
            @Override
            public void onProgress(Object extra, int currentRetryTime) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {

            }

            @Override
            public void onDataReceived(Object data) {
                onUnreadCountReceived((Integer) data);
            }

            public void onUnreadCountReceived(final Integer data) {
                MainLooperHandler.getInstance().post(
                        () -> notifyUnreadCount(callback, data)
                );
            }

            private void notifyUnreadCount(CallbackWrapper wrapper, Integer data) {
                wrapper.onSuccess(data);
            }
        });
    }

    @Override
    public void listConversations(final BaseServiceCallBack<List<Conversation>> callback) {
        // An empty or null recent list succeeds at once with an empty list, and a lookup failure
        // is also reported as an empty success.
        List<String> cids = RecentForwardManager.getInstance().getRecentCids();

        if (cids == null || cids.size() == 0) {
            callback.onSuccess(new ArrayList<>());
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                onConversationsLoaded(data);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onSuccess(new ArrayList<Conversation>());
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
                onConversationsProgress(data, progress);
            }

            public void onConversationsLoaded(List<Conversation> data) {
                List<Conversation> temp = new ArrayList<>();
                // Walking backwards reverses the order and skips invalid entries. For example, [a,
                // b, c] with b invalid gives [c, a].
                for (int index = data.size() - 1; index >= 0; --index) {
                    Conversation cvs = data.get(index);
                    if (cvs.isValid()) {
                        temp.add(cvs);
                    }
                }
                callback.onSuccess(temp);
            }

            public void onConversationsProgress(List<Conversation> data, int progress) {
            }
        }, cids);
    }

    @Override
    public boolean hasConversation(String conversationId) {
        // The answer comes from the cid format check alone; no conversation service is queried.
        return ConversationUtils.isValidCid(conversationId);
    }

    @Override
    public boolean isLoggingIn() {
        // This is true only when AuthService reports a login and the connection status is
        // CS_AUTHED, and false while the multi-conversation auth service is missing.
        AIMAuthService authService = AimServiceManager.Companion.getInstance().getAuthService();
        if (authService != null) {
            AIMConnectionStatus status = AimServiceManager.Companion.getInstance().getAuthService().GetConnectionStatus();
            return isConnected() && status == AIMConnectionStatus.CS_AUTHED;
        }
        return false;
    }
}
