/*
 * Implements the auth service facade by passing nearly every call to an AuthManager created during
 * initialisation. There are two entry points, each bound to a process type. initAuth runs only in
 * the main process and wires the full stack: prefs, auth broadcasts, topic info, app status, the
 * sync-id cache, statistics, LWP kickout subscriptions, V2 sync and the push handlers. initPush
 * runs only in other processes and creates a PushAuthManager with the push core. A non-null
 * authImpl is the sole marker of initialisation: before it, read-only getters return null, 0 or
 * false, and action methods throw through checkInitialized.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.cache.SyncIdCache;
import com.alibaba.wukong.sync.unit.UnitTopicSyncInfoManager;
import com.alibaba.wukong.syncv2.SyncServiceV2;
import com.alibaba.wukong.utils.DebugTools;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.multiprocess.MultiLWP;

import java.util.HashSet;
import java.util.Set;

public final class AuthServiceImpl2 extends DefaultAuthServiceAdapter {
	
    /**
     * Set by initAuth or initPush; it stays null if init returned early on the wrong process,
     * which keeps isInitialized false.
     */
    public AuthManager authImpl;
	public Context appContext;
	

	public final void initAuth(Context context) {
        // Only the application context is stored, whatever context the caller passes in.
        appContext = context.getApplicationContext();

        // A Doraemon init failure is only logged; the process check below still runs.
        try {
            Doraemon.init(this.appContext);
        } catch (Exception e) {
            Log.e("WKLog", "[IM] Doraemon init error", e);
        }

        // Outside the main process this throws in debug builds and otherwise returns without
        // setting authImpl, so initIfNeeded will try initAuth again on its next call.
        if (!Doraemon.isMainProcess()) {
            DebugTools.throwInDebugMode("Should not call init not on MAIN process.");
            return;
        }

        PrefsTools.getInstance().setContext(appContext);
        new AuthBroadcastRegistry(appContext);
        // The manager must exist before the kickout receivers and ResetDidHandler below, which are
        // all handed this instance.
        authImpl = new AuthManager(appContext);
        UnitTopicSyncInfoManager.getInstance().initForOpenId();
        AppStatusManager.getInstance().start();
        SyncIdCache.INSTANCE.init(appContext);
        initStatistics();

        // MultiLWP is initialised before the LWP subscriptions that follow it.
        MultiLWP.initialize(appContext);
        LWP.subscribe("/push/kickout", new AuthKickReceiver(authImpl));
        LWP.subscribe("/push/kickoutV2", new NoPwdKickReceiver(authImpl));
        initSync();
        initSubsystems();
    }

    public final void initPush(Context context) {
        appContext = context.getApplicationContext();

        try {
            Doraemon.init(this.appContext);
        } catch (Exception e) {
            Log.e("WKLog", "[IM] Doraemon init error", e);
        }

        // The mirror of initAuth's check: push setup is refused in the main process and authImpl
        // stays null.
        if (Doraemon.isMainProcess()) {
            DebugTools.throwInDebugMode("Should not call initPush on MAIN process.");
            return;
        }

        // The suffix tags trace output from this push process.
        TraceUtils.setSuffix("push");
        PrefsTools.getInstance().setContext(appContext);
        new LoginStateManager(appContext);
        authImpl = new PushAuthManager(appContext);
        AppStatusManager.getInstance().start();
        MultiLWP.initializePushCore(appContext);
    }

    /**
     * Either init sets authImpl, so after a successful initAuth or initPush this call does
     * nothing.
     */
    public void initIfNeeded(Context context) {
        if (this.authImpl == null) {
            initAuth(context);
        }
    }

    public void initPushIfNeeded(Context context) {
        if (this.authImpl == null) {
            initPush(context);
        }
    }

    @Override
    public String getAccessToken() {
        if (authImpl == null) {
            return null;
        }

        return authImpl.getAccessToken();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String getDeviceId() {
        return authImpl == null ? null : authImpl.getDeviceId();
    }

    @Override
    public String getDomain() {
         // A constant, independent of the logged-in account and of whether init ran.
         return "dingding";
    }

    @Override
    public long getMainOrgId() {
        // Read from a static field on AuthExtension rather than the auth manager, so it needs no
        // init.
        return AuthExtension.sMainOrgId;
    }

    @Override
    public long getOpenId() {
        return authImpl == null ? 0L : authImpl.getOpenId();
    }

    @Override
    public String getRefreshToken() {
        if (authImpl == null) {
            return null;
        }

        return authImpl.getRefreshToken();
    }

    @Override
    public boolean isInitialized() {
        return authImpl != null;
    }

    @Override
    public boolean isLogin() {
        if (authImpl == null) {
            return false;
        }

        return authImpl.isLoggedIn();
    }

    @Override
    public void kickout(int reason, String id, Callback<Void> account) {
        checkInitialized();
        authImpl.sendKick(reason, id, account);
    }

    @Override
    public AuthInfo latestAuthInfo() {
        if (authImpl == null) {
            return null;
        }

        return authImpl.getAuthInfo();
    }

    @Override
    @Deprecated
    public void login(LoginParam param, Callback<AuthInfo> callback) {
        checkInitialized();
        authImpl.login(param, callback);
    }

    @Override
    public void logout() {
        checkInitialized();
        authImpl.logout(true);
    }

    @Override
    public void refreshToken() {
        if (authImpl == null) {
            return;
        }

        // Before init this is a silent no-op, unlike the action methods that throw.
        authImpl.resetAndRefresh(true, null);
    }

    @Override
    public void setNickname(String nickname) {
        if (authImpl == null) {
            return;
        }

        authImpl.setNickname(nickname);
    }

    @Override
    public void subscribe(String token) {
        if (authImpl == null) {
            return;
        }

        authImpl.updateToken(token);
    }

    /**
     * Registers the DUpload stat event, passing the ten-field descriptive set first and the
     * three-field cost and size set second.
     */
    public final void initStatistics() {
        Set<String> upload = new HashSet<String>();
        upload.add("cost");
        upload.add("totalSize");
        upload.add("transferSize");

        Set<String> upload2 = new HashSet<String>();
        upload2.add("upType");
        upload2.add("orgId");
        upload2.add("mediaIdVer");
        upload2.add("mime");
        upload2.add("authType");
        upload2.add("code");
        upload2.add("bizType");
        upload2.add("bg");
        upload2.add("sign");
        upload2.add("n_t");

        StatisticsTools.registerStatEvent("DUpload", upload2, upload);
    }

    public final void initSync() {
        SyncServiceV2.getInstance().init();
    }

    @Override
    @Deprecated
    public void login(AuthParam authParam, Callback<AuthInfo> callback) {
        checkInitialized();
        authImpl.register(authParam, false, callback);
    }

    @Override
    public void login(ALoginParam aLoginParam, Callback<AuthInfo> callback) {
        checkInitialized();
        authImpl.alogin(aLoginParam, callback);
    }

    @Override
    public void login(TokenParam tokenParam, Callback<AuthInfo> callback) {
        checkInitialized();
        authImpl.loginWithTokenParam(tokenParam, callback);
    }

    /**
     * The handlers are constructed without keeping a reference. Only ResetDidHandler takes the
     * auth manager, so this must run after authImpl is assigned.
     */
    public final void initSubsystems() {
        new CloudSettingPushHandler();
        new SingleSettingPushHandler();
        new TraceMessageHandler();
        new TraceSyncHandler();
        new ResetDidHandler(authImpl);
    }

    @Override
    public void authDevice(Callback<Void> callback) {
        checkInitialized();
        authImpl.sendDeviceToken(callback);
    }

    @Override
    public void autoLogin(long timeout) {
        checkInitialized();
        authImpl.autoLogin(timeout);
    }

    /**
     * Throws if no auth manager has been created by an init call yet.
     */
    public final void checkInitialized() {
        if (authImpl == null) {
            throw new IllegalStateException("init should be invoked first!");
        }
    }
}
