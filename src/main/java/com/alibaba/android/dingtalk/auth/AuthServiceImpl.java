/*
 * Connects one app user, identified by openId and domain, to an AIM engine and reports that user's
 * connection and auth events. Construction validates the config, copies it into the engine's
 * setting service, installs the token callback and starts the engine. login and createIMManager
 * then wait up to a minute for the engine to create a manager for the user, after which sync
 * handlers and one auth listener are attached. Every later call finds that manager afresh from the
 * current openId and domain, so changing either field changes which manager is reached. Status
 * callbacks set loggedIn and fan out to OnAuthListener instances, WKManager connection listeners
 * and local broadcasts.
 */
package com.alibaba.android.dingtalk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenExpiredReason;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLogHandler;
import com.alibaba.android.ark.AIMLogLevel;
import com.alibaba.android.ark.AIMLogoutListener;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMSettingService;
import com.alibaba.android.ark.AIMSyncPlusTopicEventListener;
import com.alibaba.android.ark.AIMSyncProtocolInfo;
import com.alibaba.android.ark.AIMSyncService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.auth.util.AuthTraceUtil;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.DefaultAuthServiceAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: AuthService 添加实现类
 *
 */

public final class AuthServiceImpl extends DefaultAuthServiceAdapter {
    /**
     * Name of the entry, under the app's database path, that becomes the engine's data directory.
     */
    private static final String DB_NAME = "uid";
    /**
     * Copy-on-write, so each notify loop iterates a snapshot and a listener may add others during
     * a callback without a ConcurrentModificationException; one added meanwhile is first called on
     * the next event.
     */
    private CopyOnWriteArrayList<OnAuthListener> listeners = new CopyOnWriteArrayList<OnAuthListener>();

    private Context context;
    /**
     * Set right after Start is called, before Start reports success or failure, and never cleared.
     */
    private boolean engineStarted = false;
    /**
     * Becomes true only on an authed connection status and false only after a successful logout;
     * other status changes leave it as it is.
     */
    private boolean loggedIn = false;
    /**
     * The user id every manager lookup is built from; createIMManager changes it on success and a
     * successful logout sets it back to 0.
     */
    private long openId = 0L;
    private long mainOrgId;
    /**
     * Together with openId selects the manager; setDomain can replace it after init.
     */
    private String domain;
    private AIMEngine engine;

    private AuthServiceConfig config;

    public AuthServiceImpl(long openId, AuthServiceConfig config) {
        this.init(openId,config);
    }

    public void init(long openId, AuthServiceConfig config) {
        // Fails with a RuntimeException when config, its context or its domain is missing, before
        // any engine work starts.
        if(config == null || config.getContext() == null || TextUtils.isEmpty(config.getDomain())){
            throw new RuntimeException("init AuthService. config or config.getContext or domain is invalid.");
        }
        // Keeps the application context rather than the one given, so no activity context is held.
        this.context = config.getContext().getApplicationContext();
        this.domain = config.getDomain();
        this.openId = openId;
        AuthTraceUtil.logInfo("[AuthService] init userId=" + this.openId);
        if(TextUtils.isEmpty(this.domain)){
            throw new RuntimeException("init AuthService. domain is null.");
        }
        // openId is stored but no manager is created here; login or createIMManager must follow
        // before manager-based calls can succeed.
        initEngine(config);
        AuthTraceUtil.logInfo("[AuthService] init success.");
    }

    /**
     * Creates one engine, pushes every config value into its setting service, installs the token
     * callback and only then calls Start. The config is stored first so getDeviceId and the later
     * manager steps can read it.
     */
    private void initEngine(AuthServiceConfig config) {
        this.config = config;
        // Routes all engine log output into AuthTraceUtil with a fixed prefix.
        AIMEngine.SetLogHandler(AIMLogLevel.forValue(0), new AIMLogHandler() {
            @Override
            public void OnLog(AIMLogLevel level, String content) {
                AuthTraceUtil.log(level, "[AIM-SDK] ", content);
            }
        });
        this.engine = AIMEngine.CreateAIMEngine();

        AIMSettingService settingService = engine.GetSettingService();
        settingService.SetAppKey(config.getAppKey());
        settingService.SetMediaHost(config.getMediaHosts());
        settingService.SetFileUploadServerAddress(config.getFileUploadServerAddress());

        settingService.SetLonglinkServerAddresses(config.getLongLinkServerAddresses());
        settingService.SetAppName(config.getAppName());
        settingService.SetAppVersion(config.getAppVersion());
        settingService.SetOSName(config.getOSName());
        settingService.SetOSVersion(config.getOSVersion());
        settingService.SetDeviceId(config.getDeviceId());
        settingService.SetDeviceType(config.getDeviceType());
        settingService.SetDeviceName(config.getDeviceName());
        // Computing the data path may create the directory on disk.
        settingService.SetDataPath(getDatabaseDir());
        settingService.SetMultiConvSupport(true);
        settingService.SetRPCTimeout(config.getRpcTimeout());
        // Protocol settings are handed over here, before Start; their listeners and handlers are
        // attached later, per user, in addSyncListeners.
        registerSyncProtocols(config, settingService);

        // The engine calls this when it needs a token for a user; the answer comes only from the
        // configured proxy, asynchronously through cb.
        settingService.SetAuthTokenCallback(new AIMAuthTokenCallback() {
            @Override
            public void OnCallback(final AIMUserId aimUserId, final AIMAuthTokenGotCallback cb, final AIMAuthTokenExpiredReason aimAuthTokenExpiredReason) {
                // With no proxy the callback throws inside the engine's call, so no token is
                // delivered.
                if (config.getAuthTokenGotProxy() == null) {
                    AuthTraceUtil.logInfo("auth token proxy is null.");
                    throw new RuntimeException("SettingServiceConfig getAuthTokenGotProxy is null.");
                } else {
                    Log.d(AuthConstants.AUTH_TAG, "getAuthToken begin...");
                    config.getAuthTokenGotProxy().getAuthToken(new Callback<AuthToken>() {
                        @Override
                        public void onException(String code, String reason) {
                            AuthTraceUtil.logInfo("getAuthToken onException code=" + code + ", reason=" + reason);
                        }

                        @Override
                        public void onProgress(AuthToken authToken, int progress) {
                        }

                        @Override
                        public void onSuccess(AuthToken authToken) {
                            // Both tokens reach the engine unchanged, whether empty or not.
                            String access_token = authToken.getAccessToken();
                            String refresh_token = authToken.getRefreshToken();
                            // token values are masked so that they do not end up in the trace log
                            AuthTraceUtil.logInfo("getAuthToken onSuccess getAccessToken=" + (TextUtils.isEmpty(access_token) ? "empty" : "***"));
                            AuthTraceUtil.logInfo("getAuthToken onSuccess getRefreshToken=" + (TextUtils.isEmpty(refresh_token) ? "empty" : "***"));
                            cb.OnSuccess(new AIMAuthToken(access_token, refresh_token));
                        }
                    });
                }
            }
        });

        settingService.SetLongLinkConnectionType(config.getLongLinkConnectionType());
        settingService.SetFileUploadConnectionType(config.getFileUploadConnectionType());

        // Start reports asynchronously; success is only logged and failure only traced, so neither
        // outcome changes any field here.
        engine.Start(new AIMEngineStartListener() {
            @Override
            public void onSuccess() {
                Log.i(AuthConstants.AUTH_TAG, "onSuccess: ");
            }

            @Override
            public void onFailure(AIMError error) {
                AuthTraceUtil.logInfo("mEngine.Start onFailure: " + error.toString());
            }
        });

        // 标记已经启动Engine
        engineStarted = true;
    }

    /**
     * Returns the absolute path of the uid entry under the databases directory, creating it as a
     * directory when absent; mkdir makes only that last element and its result is not checked.
     */
    private String getDatabaseDir() {
        File dbBasePath = context.getDatabasePath(DB_NAME);
        if (!dbBasePath.exists()) {
            dbBasePath.mkdir();
        }
        return dbBasePath.getAbsolutePath();
    }

    /**
     * Skips registration when there is no proxy or its list is null or empty; otherwise converts
     * each non-null entry to its engine setting. Example: a list of three with one null entry logs
     * count=2 and registers two settings.
     */
    private void registerSyncProtocols(AuthServiceConfig config, AIMSettingService settingService) {
        if (config.getSyncProtocolInfoProxy() == null || config.getSyncProtocolInfoProxy().getSyncProtocolInfos() == null || config.getSyncProtocolInfoProxy().getSyncProtocolInfos().isEmpty()) {
            AuthTraceUtil.logInfo("No register sync listener");
        } else {
            ArrayList<AIMSyncProtocolInfo> aimSyncProtocolInfos = new ArrayList<>();
            for (SyncProtocolInfo info : config.getSyncProtocolInfoProxy().getSyncProtocolInfos()) {
                if (info == null) {
                    continue;
                }
                aimSyncProtocolInfos.add(info.getSyncProtocolInfo());
            }
            AuthTraceUtil.logInfo("Register sync listener count=" + aimSyncProtocolInfos.size());
            settingService.AddSyncProtocolSetting(aimSyncProtocolInfos);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public long getOpenId() {
        return openId;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    /**
     * && binds tighter than ||, so this is true when a manager exists for the current openId and
     * domain, or when the engine was started and openId is 0, as after construction with 0 or
     * after a successful logout.
     */
    @Override
    public boolean isInitialized() {
        return getIMManager() != null || engineStarted && openId == 0;
    }

    @Override
    public boolean isLogin() {
        return this.loggedIn;
    }

    @Override
    public long getMainOrgId() {
        return this.mainOrgId;
    }

    @Override
    public void setMainOrgId(long mainOrgId) {
        this.mainOrgId = mainOrgId;
    }

    /**
     * config is set in initEngine, so after construction the configured device id, possibly null,
     * is returned; the super call covers only a missing config.
     */
    @Override
    public String getDeviceId() {
        if (this.config != null) {
            return config.getDeviceId();
        } else {
            return super.getDeviceId();
        }
    }

    /**
     * Asks the current user's auth service; returns false, with a log line, when no manager or
     * auth service exists.
     */
    public boolean isLocalLogin() {
        if (getIMManager() != null && getIMManager().GetAuthService() != null) {
            return getIMManager().GetAuthService().IsLocalLogin();
        } else {
            AuthTraceUtil.logInfo("isLocalLogin  getAIMManager=null ");
            return false;
        }
    }

    /**
     * Looks the manager up on every call from the current openId and domain, so it can return null
     * before creation, after logout or after a domain change.
     */
    private AIMManager getIMManager() {
        return engine.GetIMManager(getAIMUserId());
    }

    /**
     * Example: openId 12345 with domain "d" gives an id of "12345" in domain "d"; a new object is
     * built on each call.
     */
    public AIMUserId getAIMUserId() {
        return new AIMUserId(String.valueOf(openId), domain);
    }

    /**
     * Does nothing beyond logging when already logged in; otherwise logs in with the stored
     * openId, which throws if that is 0, as after a successful logout.
     */
    public void autoLogin() {
        AuthTraceUtil.logInfo("autoLogin openId=" + openId);
        if (isLogin()) {
            AuthTraceUtil.logInfo("autoLogin login success.");
        } else {
            login(this.openId);
        }
    }

    /**
     * login ding user.
     * @param openId
     */
    public void login(long openId) {
        // Unlike createIMManager, which returns false for such ids, this throws.
        if (openId <= 0) {
            AuthTraceUtil.logInfo("login login userId<0");
            throw new RuntimeException("login login userId<0");
        }
        // Blocks the calling thread for up to one minute; login to the server is requested only
        // when a manager exists afterwards.
        boolean isSuccess = createIMManager(openId);
        if (isSuccess) {
            // login to server
            doLogin();
        }
    }

    /**
     * login current openId
     */
    private void doLogin() {
        // Login is asynchronous; its outcome arrives later as connection status changes through
        // the listener added in addAuthListener.
        AuthTraceUtil.logInfo("loginImp auth service login openId=" + openId);
        if(getIMManager() == null){
            return;
        }
        getIMManager().GetAuthService().Login();
    }


    /**
     * The consequence for call logout:
     * 1. openId change to 0
     * 2. logout status change to false.
     * 3. send Broadcast
     */
    @Override
    public void logout() {
        // Returns quietly, with a log line, when the current user has no manager or no auth
        // service.
        AIMManager _manager = getIMManager();
        if (_manager == null) {
            AuthTraceUtil.logInfo("logout getAIMManager=null ");
            return;
        }
        AuthTraceUtil.logInfo("logout ");
        AIMAuthService authService = _manager.GetAuthService();
        if (authService == null) {
            AuthTraceUtil.logInfo("logout authService=null ");
            return;
        }
        // The effects listed above happen only in OnSuccess; on failure openId and loggedIn stay
        // as they were, and a null error is not even logged.
        authService.Logout(new AIMLogoutListener() {
            @Override
            public void OnSuccess() {
                AuthTraceUtil.logInfo("logout ");
                AuthServiceImpl.this.loggedIn = false;
                AuthServiceImpl.this.openId = 0;
                sendBroadcast("com.alibaba.wukong.auth.LOGOUT", null);
            }

            @Override
            public void OnFailure(AIMError error) {
                if (error == null) {
                    return;
                }
                AuthTraceUtil.logInfo("logout OnFailure:" + error.getCode() + ", reason=" + error.toString());
            }
        });
    }


    /**
     * Uses the stored openId, so it returns false when that is 0.
     */
    public boolean createCurrentIMManager() {
        return createIMManager(openId);
    }

    /**
     * Blocks the calling thread for up to one minute while the engine creates the manager. Returns
     * false for an openId of 0 or less, when the wait is interrupted, or when the manager is not
     * created within the wait. When a manager already
     * exists, only openId is switched and no listeners are added again.
     */
    public boolean createIMManager(long openId) {
        if (openId <= 0) {
            AuthTraceUtil.logInfo("createIMManager onFailure: userId<0");
            return false;
        }
        AuthTraceUtil.logInfo("createIMManager openId=" + openId);
        AIMUserId userId = new AIMUserId(String.valueOf(openId), domain);
        if(engine.GetIMManager(userId) != null){
            this.openId = openId;
            AuthTraceUtil.logInfo("createIMManager onSuccess: exist manager ");
            return true;
        }
        // Both callbacks count the latch down; created tells success from failure, since the
        // count-down alone does not say which one fired.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean created = new AtomicBoolean(false);
        // Copies the config extras into a new map, so the engine receives a snapshot taken at this
        // call.
        HashMap<String, String> extras = new HashMap<>();
        if(config.getExtras() != null){
            extras.putAll(config.getExtras());
        }
        engine.CreateIMManager(userId, extras,new AIMManagerCreateListener() {
            @Override
            public void onSuccess(AIMManager aimManager) {
                AuthTraceUtil.logInfo("createIMManager onSuccess: ");
                created.set(true);
                latch.countDown();
            }

            @Override
            public void onFailure(AIMError error) {
                AuthTraceUtil.logInfo("createIMManager onFailure: ",
                        error == null ? "" : error.toString());
                latch.countDown();
            }
        });
        // await returns false on timeout; a callback arriving after that still runs but no longer
        // affects this result.
        try {
            //wait for 1 min;
            if (!latch.await(1, TimeUnit.MINUTES) || !created.get()) {
                AuthTraceUtil.logInfo("createIMManager onFailure: not created");
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            AuthTraceUtil.logInfo("createIMManager onFailure await exception: ",
                    e.getMessage());
            return false;
        }
        // openId must be updated before the two listener steps, because both find the manager
        // through getIMManager, which reads openId.
        this.openId = openId;
        addSyncListeners();
        addAuthListener();
        return true;
    }

    /**
     * For each non-null protocol entry, attaches its biz event listener when present and its
     * package data handler, both under the entry's biz type; returns early when the manager, sync
     * service or proxy is missing.
     */
    private void addSyncListeners() {
        if (getIMManager() == null) {
            AuthTraceUtil.logInfo("addSyncListener mManager==null.");
            return;
        }
        AIMSyncService syncService = getIMManager().GetSyncService();
        if (syncService == null) {
            AuthTraceUtil.logInfo("addSyncListener syncService==null.");
            return;
        }
        if (config.getSyncProtocolInfoProxy() == null) {
            return;
        }

        if (config.getSyncProtocolInfoProxy() != null
                && config.getSyncProtocolInfoProxy().getSyncProtocolInfos() != null
                && !config.getSyncProtocolInfoProxy().getSyncProtocolInfos().isEmpty()) {
            List<SyncProtocolInfo> syncProtocolInfos = config.getSyncProtocolInfoProxy().getSyncProtocolInfos();
            AuthTraceUtil.logInfo("addSyncListener size=" + syncProtocolInfos.size());
            for (SyncProtocolInfo syncProtocolInfo : syncProtocolInfos) {
                if (syncProtocolInfo == null) {
                    continue;
                }
                // The cast to int keeps only the low 32 bits of the biz type.
                int bizType = (int) syncProtocolInfo.getSyncProtocolInfo().getBizType();
                if (syncProtocolInfo.getBizEventListener() != null) {
                    syncService.AddSyncBizEventListener(bizType, syncProtocolInfo.getBizEventListener());
                }

                syncService.AddSyncDataHandler(bizType, syncProtocolInfo.getPackageDataHandler());
            }
        } else {
            AuthTraceUtil.logInfo("addSyncListener syncProtocolInfoProxy()==null. or getSyncProtocolInfos() is empty.");
        }
    }

    /**
     * Adds a new listener on each call; createIMManager calls it only after creating a manager,
     * not when one already existed.
     */
    private void addAuthListener() {
        if(getIMManager() == null){
            AuthTraceUtil.logInfo("addAuthListener getAIMManager=null ");
            return;
        }
        // Status changes drive loggedIn and the fan-out below; a kickout notifies listeners before
        // its broadcast is sent, and the cookie is logged only as empty or masked.
        getIMManager().GetAuthService().AddListener(new AIMAuthListener() {
            @Override
            public void OnConnectionStatusChanged(AIMConnectionStatus status) {
                AuthTraceUtil.logInfo("OnConnectionStatusChanged " + status);
                onConnectionStatusChanged(status);
            }

            @Override
            public void OnGetAuthCodeFailed(int code, String reason) {
                Log.d(AuthConstants.AUTH_TAG, "OnGetAuthCodeFailed " + code + " " + reason);
                notifyGetAuthCodeFailed(code, reason);
            }

            @Override
            public void OnMainServerCookieRefresh(String s) {

            }

            @Override
            public void OnLocalLogin() {

            }

            @Override
            public void OnKickout(String reason) {
                AuthTraceUtil.logInfo("OnKickout " + reason);
                notifyKickout(reason);
                sendKickoutBroadcast(reason);
            }

            @Override
            public void OnDeviceStatus(int deviceId, int state, int syncStatus, long syncInfo) {
                AuthTraceUtil.logInfo("OnDeviceStatus " + deviceId + " " + state + " " + syncStatus + " " + syncInfo);
                notifyDeviceStatus(deviceId, state, syncStatus, syncInfo);
            }

            @Override
            public void OnCheckAuthInfo(String deviceName, int loginType, String cephUrl, String cookie) {
                AuthTraceUtil.logInfo("OnCheckAuthInfo " + deviceName + " " + loginType + " " + cephUrl  + " " + (TextUtils.isEmpty(cookie) ? "empty" : "***"));
                notifyCheckAuthInfo(deviceName, loginType,cephUrl,cookie);
            }
        });
    }

    /**
     * Each notify method calls listeners in insertion order on the thread that delivered the
     * engine callback, skipping null entries; a listener added twice through
     * addListenerAllowDuplicates is called twice.
     */
    private void notifyDeviceStatus(int deviceId, int state, int syncStatus, long syncInfo) {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onDeviceStatus(deviceId,state,syncStatus,syncInfo);
        }
    }

    private void notifyKickout(String reason) {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onKickout(reason);
        }
    }

    private void notifyGetAuthCodeFailed(int code, String reason) {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onGetAuthCodeFailed(code,reason);
        }
    }

    private void notifyCheckAuthInfo(String deviceName, int loginType, String cephUrl, String cookie) {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onCheckAuthInfo(deviceName,loginType,cephUrl,cookie);
        }
    }

    /**
     * Only CS_AUTHED sets loggedIn, and it also sends the LOGIN broadcast; the four named statuses
     * map to their own callbacks and every other status counts as unconnected.
     */
    private void onConnectionStatusChanged(AIMConnectionStatus status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case CS_AUTHED:
                AuthTraceUtil.logInfo("OnConnectionStatusChanged Success. ");
                loggedIn = true;
                notifyAuthed();
                sendLoginBroadcast();
                break;
            case CS_AUTHING:
                notifyAuthing();
                break;
            case CS_CONNECTED:
                notifyConnected();
                break;
            case CS_CONNECTING:
                notifyConnecting();
                break;
            default:
                notifyUnconnected();
                break;
        }
    }

    /**
     * Besides OnAuthListener.onAuthed, tells every WKManager connection listener onConnected, so
     * for those listeners connected means authenticated, not merely CS_CONNECTED.
     */
    private void notifyAuthed() {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onAuthed();
        }

        final List<ConnectionListener> _listeners = WKManager.getConnectionListeners();
        if(_listeners != null){
            AuthTraceUtil.logInfo("notifyConnectionStatusAuthed WKManager connectionListeners.size=",String.valueOf(_listeners.size()));
            for(ConnectionListener _listener : _listeners){
                if(_listener == null){
                    continue;
                }
                _listener.onConnected();
            }
        }
    }

    private void notifyAuthing() {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onAuthing();
        }
    }

    private void notifyConnected() {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onConnected();
        }
    }

    private void notifyConnecting() {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onConnecting();
        }
    }

    /**
     * Also tells WKManager connection listeners onDisconnected with an empty reason, for any
     * status outside the four named ones.
     */
    private void notifyUnconnected() {
        for(OnAuthListener _listener : listeners){
            if(_listener == null){
                continue;
            }
            _listener.onUnconnected();
        }
        final List<ConnectionListener> _listeners = WKManager.getConnectionListeners();
        if(_listeners != null){
            AuthTraceUtil.logInfo("notifyConnectionStatusUnConnected WKManager connectionListeners.size=",String.valueOf(_listeners.size()));
            for(ConnectionListener _listener : _listeners){
                if(_listener == null){
                    continue;
                }
                _listener.onDisconnected("");
            }
        }
    }

    /**
     * 添加监听器, 监听器当前不重复
     */
    public void addListener(OnAuthListener _listener){
        // contains compares with equals, so a listener equal to one already held is dropped
        // without notice.
        if(_listener == null){
            return;
        }
        if(listeners.contains(_listener)){
            return;
        }
        listeners.add(_listener);
    }

    /**
     * Adds even when already present; each copy is notified on every event.
     */
    public void addListenerAllowDuplicates(OnAuthListener _listener) {
        if(_listener == null){
            return;
        }
        listeners.add(_listener);
    }

    /**
     * 添加同步消息监听器 syncTopicEventListener
     */
    public boolean addSyncTopicEventListener(String syncTopic, AIMSyncPlusTopicEventListener listener) {
        // Invalid arguments throw, while a missing manager only returns false; otherwise the sync
        // service's own result is returned.
        if(TextUtils.isEmpty(syncTopic) || listener == null){
            throw new RuntimeException("addSyncTopicEventListener syncTopic is empty or listener is null.");
        }
        if(getIMManager() == null){
            AuthTraceUtil.logInfo("addSyncTopicEventListener getAIMManager=null ");
            return false;
        }
        return getIMManager().GetSyncService().AddSyncTopicEventListener(syncTopic,listener);
    }

    /**
     * Mirrors addSyncTopicEventListener: bad arguments throw and a missing manager gives false.
     */
    public boolean removeSyncTopicEventListener(String syncTopic, AIMSyncPlusTopicEventListener listener){
        if(TextUtils.isEmpty(syncTopic) || listener == null){
            throw new RuntimeException("removeSyncTopicEventListener syncTopic is empty or listener is null.");
        }
        if(getIMManager() == null){
            AuthTraceUtil.logInfo("removeSyncTopicEventListener getAIMManager=null ");
            return false;
        }
        return getIMManager().GetSyncService().RemoveSyncTopicEventListener(syncTopic,listener);
    }

    /**
     * Carries openId and domain as they are when the authed status arrives.
     */
    private void sendLoginBroadcast() {
        Bundle bundle = new Bundle();
        bundle.putLong("openId", getOpenId());
        bundle.putString("domain", getDomain());
        sendBroadcast("com.alibaba.wukong.auth.LOGIN", bundle);
    }

    /**
     * An empty or null reason sends the broadcast without extras; otherwise the reason goes under
     * msg.
     */
    private void sendKickoutBroadcast(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", reason);
            sendBroadcast("com.alibaba.wukong.auth.KICKOUT", bundle);
        } else {
            sendBroadcast("com.alibaba.wukong.auth.KICKOUT", null);
        }
    }

    /**
     * Posts to the UI thread, so receivers run there after this method has returned;
     * LocalBroadcastManager delivers only within this app's process.
     */
    private void sendBroadcast(final String action, final Bundle extras) {
        AuthTraceUtil.logInfo("[AuthService] sendBroadcast  action=", action);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(context);
                Intent intent = new Intent(action);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                localBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Empty input throws IllegalStateException. The new domain is used by the next manager lookup,
     * so a manager created under the old domain is no longer reached, and no manager is created
     * here.
     */
    public void setDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalStateException("domain should not be empty");
        }
        this.domain = domain;
        AuthTraceUtil.logInfo(CommonUtils.getAppendString("[AuthService] updateDomain domain = ",domain));
    }
}
