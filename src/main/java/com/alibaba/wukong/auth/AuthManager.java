/*
 * Keeps one in-memory record of the IM login (open id, access and refresh tokens, expiry, nickname
 * and online status) and keeps it in step with AuthStorage and the LWP connection. Each login path
 * checks its parameters, reaches the server and stores the returned tokens; registerToken then
 * hands the access token to LWP, and the result of that step sets the login state and is reported
 * to the caller. refreshToken2 swaps the refresh token for new tokens and registers again, and
 * every failure branch ends in logout or kickOut. Those clear the storage and the cache, set the
 * state to FAILED and announce the change by broadcast. Cache writes mostly happen under the
 * AuthManager monitor, while mLoginState is volatile so isLoggedIn can read it without that lock.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.idl.auth.client.OAuthIService;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingPushModel;
import com.alibaba.wukong.idl.setting.models.RegisterModel;
import com.alibaba.wukong.rpc.RequestCallback;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AuthManager {
    public Context mContext;
    /**
     * Single shared record for every path: getAuthInfo returns this instance itself and callbacks
     * receive it, so callers keep seeing later updates to its fields.
     */
    public AuthInfoImpl mAuthCache = new AuthInfoImpl();
    /**
     * Stays false until autoLogin runs; before that, updateToken ignores every token it is given.
     */
    public AtomicBoolean mInitialized = new AtomicBoolean();
    /**
     * Tri-state cache of the login result. UNKNOWN means isLoggedIn must consult storage, while
     * SUCCESS and FAILED answer at once.
     */
    public volatile LoginState mLoginState = LoginState.UNKNOWN;

    /**
     * The int codes match the values AuthStorage keeps for the login state, and isLoggedIn
     * compares them directly.
     */
    public enum LoginState {
        UNKNOWN(0),
        SUCCESS(1),
        FAILED(-1);

        public int mCode;

        LoginState(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    /**
     * Shared server callback for login, register and alogin: it turns an OAuthModel into cached
     * and stored tokens, then continues into token registration.
     */
    public class LoginCallback2 implements Callback<OAuthModel> {
        public Callback<AuthInfo> callback;

        @Override
        public void onException(String code, String reason) {
            // A failed server login wipes both the stored and the in-memory auth data before the
            // caller hears about the error.
            clearAll();
            CallbackUtils.onException(callback, code, reason);
        }

        @Override
        public void onProgress(OAuthModel data, int progress) {
        }

        public LoginCallback2(Callback<AuthInfo> callback, String domain) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(OAuthModel model) {
            // Fills the cache and persists it under the manager lock so readers never see a
            // half-written mix of old and new tokens; autoLogin is set so loadAuthInfo will not
            // overwrite these values from storage.
            synchronized (AuthManager.this) {
                mAuthCache.openId = Utils.unboxLong(model.openId);
                mAuthCache.accessToken = model.accessToken;
                mAuthCache.refreshToken = model.refreshToken;
                mAuthCache.expireTime = Utils.unboxLong(model.expertIn);
                mAuthCache.autoLogin = true;

                AuthStorage.getInstance().saveAuthInfo(mAuthCache);

                TraceUtils.logTrace("[Aut]", "auth callback" + mAuthCache.openId + "," + (mAuthCache.accessToken == null ? null : mAuthCache.accessToken.hashCode()), "auth");
            }

            // Registration runs outside the lock. refresh=true means an unauthorized reply only
            // drops the access token instead of logging out, and notifyLogin=true makes a success
            // broadcast the LOGIN action.
            registerToken(model.accessToken, true, callback, true);
        }
    }


    public AuthManager(Context context) {
        mContext = context;
        initialize(mContext);
    }

    /**
     * Initializes the auth storage with the context of this manager.
     */
    public void initialize(Context ctx) {
        AuthStorage.getInstance().init(mContext);
    }

    /**
     * 使用 secretToken 登录开放IM系统
     *
     * @param callback AuthInfo保存 APP 登录账号信息
     */
    @Deprecated
    public void login(LoginParam param, Callback<AuthInfo> callback) {
        Log.v("WKLog", "login start ...");

        // A non-null result is the reason text, which is appended to PARAMETER_ERR; no request is
        // sent in that case.
        String paramErr = validateLoginParam(param);
        if (paramErr != null) {
            TraceUtils.logTraceError("[TAG] Auth login", "[Auth] param err", "auth");
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR" + paramErr);
            return;
        }
        // The nickname goes into the cache before the request, so it is saved with the tokens once
        // login succeeds.
        mAuthCache.nickname = param.nickname;
        ServiceFactory.get(OAuthIService.class).loginWithToken(LoginModelFactory.createTokenLoginModel(param, mContext), new RequestCallback<OAuthModel>(new LoginCallback2(callback, param.domain)) {
        });
    }


    /**
     * 主动取消登陆信息, 清空内存缓存
     */
    public void clearAuthCache() {
        TraceUtils.logTrace("[Auth]", "clear auth cache", "auth");
        mAuthCache.reset();
        mLoginState = LoginState.FAILED;
    }


    /**
     * 使用 AuthParam 登录IM系统, 本地校验 org, domain, appSecret, openId, openSecret
     */
    @Deprecated
    public void register(AuthParam param, boolean forceLogin, Callback<AuthInfo> callback) {
        Log.v("WKLog", "login start ...");

        String paramErr = validateAuthParam(param);
        if (paramErr != null) {
            TraceUtils.logTraceError("[TAG] Auth login", "[Auth] param err", "auth");
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR" + paramErr);
            return;
        }

        mAuthCache.nickname = param.nickname;
        ServiceFactory.get(OAuthIService.class).login(LoginModelFactory.createLoginModel(param, mContext, forceLogin), new RequestCallback<OAuthModel>(new LoginCallback2(callback, param.domain)) {
        });
    }

    /**
     * 以签名方式登录开放IM系统
     * 如果当前APP已经登录IM但身份ID变了, 调用exception返回错误
     * 如果登录成功但注册返回非未授权的失败状态, authInfo状态为offline
     *
     * @param param    高级用户登录提供
     * @param callback
     */
    public void alogin(ALoginParam param, Callback<AuthInfo> callback) {
        Log.v("WKLog", "login start ...");

        String paramErr = validateSignatureParam(param);
        if (paramErr != null) {
            TraceUtils.logTraceError("[TAG] Auth login", "[Auth] param err", "auth");
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR" + paramErr);
            return;
        }

        //之前已经有存储信息，但是openId和当前登录的openid不一致，需要执行清理操作
        if (!checkLoginConflict(param.openId, callback)) {
            return;
        }

        TraceUtils.logTrace("[TAG] Auth", "[Auth] alogin start", "auth");

        ServiceFactory.get(OAuthIService.class).alogin(LoginModelFactory.createAdvancedLoginModel(param, mContext), new RequestCallback<OAuthModel>(new LoginCallback2(callback, param.domain)) {
        });
    }

    // 登录冲突时需要清空之前缓存, 并执行 clear操作
    public final boolean checkLoginConflict(long openId, Callback<AuthInfo> callback) {
        // The existing open id comes from the cache, which loadAuthInfo fills from storage on
        // first use. A zero stays zero only if nothing is stored.
        long originId = 0;
        AuthInfoImpl originAuth = getAuthInfo();
        if (originAuth != null) {
            originId = originAuth.getOpenId();
        }

        // A conflict needs both an active login and a different id. For example, with stored id 5
        // logged in and a request for 7, the old session is logged out and the caller gets
        // LOGIN_CONFLICT_ERR. If nobody is logged in, any id passes.
        if (isLoggedIn() && openId != originId) {
            TraceUtils.logTraceError("[TAG] Auth", "[Auth] login err, other already login", "auth");
            logout(true);
            CallbackUtils.onException(callback, "101011", "LOGIN_CONFLICT_ERR");
            return false;
        }
        return true;
    }

    /**
     * 使用已有的 accessToken 和 refreshToken 登录, 保存后直接注册到IM系统
     * 如果当前APP已经登录IM但身份ID变了, 调用exception返回错误
     *
     * @param tokenParam
     * @param callback
     */
    public void loginWithTokenParam(final TokenParam tokenParam, final Callback<AuthInfo> callback) {
        // All work runs on the SDK executor, so the caller's thread never blocks and the callback
        // is invoked from that executor.
        WKManager.getWKExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // param error
                if (tokenParam == null || TextUtils.isEmpty(tokenParam.domain) || tokenParam.openId == 0 || TextUtils.isEmpty(tokenParam.accessToken) || TextUtils.isEmpty(tokenParam.refreshToken)) {
                    CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
                    return;
                }

                if (!checkLoginConflict(tokenParam.openId, callback)) {
                    return;
                }

                TraceUtils.logTrace("[TAG] Auth", "[Auth] dlogin start " + tokenParam.openId, "auth");

                // The supplied tokens take the place of a server login response and are cached and
                // persisted the same way LoginCallback2 does it.
                synchronized (AuthManager.this) {
                    mAuthCache.openId = tokenParam.openId;
                    mAuthCache.accessToken = tokenParam.accessToken;
                    mAuthCache.refreshToken = tokenParam.refreshToken;
                    mAuthCache.expireTime = tokenParam.expireTime;
                    mAuthCache.autoLogin = true;

                    AuthStorage.getInstance().saveAuthInfo(mAuthCache);

                    TraceUtils.logTrace("[Aut]", "dlogin store: " + mAuthCache.openId + "," + (mAuthCache.accessToken == null ? null : mAuthCache.accessToken.hashCode()), "auth");
                }

                // Same registration flags as the other login paths: an unauthorized reply keeps
                // the session, and success broadcasts LOGIN.
                registerToken(tokenParam.accessToken, true, callback, true);
            }
        });
    }

    /**
     * The validators return the first failing check as a message with a leading space, or null
     * when every field is present; an openId of 0 counts as missing.
     */
    public final String validateLoginParam(LoginParam param) {
        if (param == null) {
            return " login param is null";
        }
        if (TextUtils.isEmpty(param.domain)) {
            return " domain is empty";
        }
        if (param.openId == 0) {
            return " openId can not be zero";
        }
        if (TextUtils.isEmpty(param.secretToken)) {
            return " secretToken is empty";
        }
        return null;
    }

    public final String validateAuthParam(AuthParam param) {
        if (param == null) {
            return " register param is null";
        }
        if (TextUtils.isEmpty(param.org)) {
            return " org is empty";
        }
        if (TextUtils.isEmpty(param.domain)) {
            return " domain is empty";
        }
        if (TextUtils.isEmpty(param.appSecret)) {
            return " appSecret is empty";
        }
        if (param.openId == 0) {
            return " openId can not be zero";
        }
        if (TextUtils.isEmpty(param.openSecret)) {
            return " openSecret is empty";
        }
        return null;
    }

    public final String validateSignatureParam(ALoginParam param) {
        if (param == null) {
            return " login param is null";
        }
        if (TextUtils.isEmpty(param.domain)) {
            return " domain is empty";
        }
        if (param.openId == 0) {
            return " openId can not be zero";
        }
        if (TextUtils.isEmpty(param.signature)) {
            return " signature is empty";
        }
        return null;
    }

    /**
     * 停止IM系统服务，并清除相关登录状态信息和缓存
     */
    public synchronized void logout(boolean fromApp) {
        Log.v("WKLog", "logout success, status: " + mLoginState.getCode());
        TraceUtils.logTrace("[TAG] Auth", "[Auth] logout succ " + CommonUtils.getStackMsg(new Throwable("Logout StackTrace")), "auth");

        // isLoggedIn must be checked before clearAll, because clearAll sets the state to FAILED. A
        // logout requested by the app broadcasts LOGOUT even when no login was recorded.
        if (fromApp || isLoggedIn()) {
            clearAll();
            notifyChange("com.alibaba.wukong.auth.LOGOUT", null);
        } else {
            clearAll();
        }

        // The LWP connection is logged out on both branches.
        LWP.logout();
    }

    /**
     * 被踢下线, 清除登录信息并发送 KICKOUT 通知
     */
    public synchronized void kickOut(String msg) {
        Log.v("WKLog", "kickOut success.");
        TraceUtils.logTrace("[TAG] Auth", "[Auth] kick out", "auth");

        clearAll();
        // The message rides along as the "msg" extra only when it is non-empty; otherwise the
        // KICKOUT broadcast carries no bundle.
        if (!TextUtils.isEmpty(msg)) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            notifyChange("com.alibaba.wukong.auth.KICKOUT", bundle);
        } else {
            notifyChange("com.alibaba.wukong.auth.KICKOUT", null);
        }
    }

    /**
     * Clears the stored auth data and the in-memory auth cache.
     */
    public void clearAll() {
        TraceUtils.logTrace("[Auth]", "clear provider", "auth");

        AuthStorage.getInstance().logout();
        clearAuthCache();
    }

    /**
     * 可选清除accessToken，然后刷新token
     */
    public synchronized void resetAndRefresh(boolean reset, Callback<AuthInfo> callback) {
        // Dropping the access token in memory and in storage first means that, if the refresh
        // fails without a logout, no stale token is left behind.
        if (reset) {
            mAuthCache.accessToken = null;
            removeAccessToken();
        }
        refreshToken2(callback);
    }

    /**
     * 注销本地token
     */
    public void removeAccessToken() {
        TraceUtils.logTrace("[Auth]", "remove access token", "auth");
        AuthStorage.getInstance().clearToken();
    }

    /**
     * 强制下线
     */
    public final void forceLogout() {
        logout(false);
    }

    public void updateToken(String accessToken) {
        // Tokens that arrive before autoLogin are dropped.
        if (!mInitialized.get()) {
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            // An empty access token leads to a refresh only if a refresh token exists; with
            // neither token nothing happens.
            if (!TextUtils.isEmpty(mAuthCache.refreshToken)) {
                refreshToken2(null);
            }
        } else {
            // Re-registration of a known token: no LOGIN broadcast, and an unauthorized reply
            // clears only the access token.
            registerToken(accessToken, true, null, false);
        }
    }

    public void broadcastAction(String action) {
        dispatchBroadcast(action, null);
    }

    /**
     * 返回IM系统登录信息标识
     * 此AuthInfo的实例会在登录注册过程中自动更新类实例属性
     * 可定期调用获取或在实现validationCB回调中获取认证时刻最新的状态
     *
     * @return AuthInfo
     */
    public AuthInfoImpl getAuthInfo() {
        // loadAuthInfo always returns mAuthCache, so this never returns null and the null checks
        // in its callers never fire.
        return loadAuthInfo(null);
    }

    /**
     * 返回当前accessToken
     *
     * @return accessToken
     */
    public synchronized String getAccessToken() {
        AuthInfoImpl authInfo = getAuthInfo();
        return authInfo == null ? null : authInfo.accessToken;
    }

    /**
     * 返回IM认证账号id
     *
     * @return IM认证账号id
     */
    public long getOpenId() {
        WKTrace trace = null;
        try {
            trace = TraceUtils.startTraceById("[Auth]", "auth", 0);
            AuthInfoImpl authInfo = mAuthCache;
            // Lookup order: the in-memory cache if it has already been loaded, then the open id
            // kept by storage, then a full load from storage. Only the last step fills the cache.
            if (authInfo.autoLogin) {
                return authInfo.openId;
            }
            long spId = AuthStorage.getInstance().getStoredOpenId();
            if (spId != 0) {
                trace.logInfo("get sp id " + spId);
                return spId;
            }
            authInfo = loadAuthInfo(trace);
            if (authInfo == null) {
                return 0;
            }

            return authInfo.openId;
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    public synchronized String getRefreshToken() {
        AuthInfoImpl authInfo = getAuthInfo();
        return authInfo == null ? null : authInfo.refreshToken;
    }

    /**
     * Empty names are ignored. A non-empty one updates the cache and is stored through
     * saveEncryptedToken.
     */
    public synchronized void setNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            mAuthCache.nickname = nickname;
            AuthStorage.getInstance().saveEncryptedToken(nickname);
        }
    }

    public boolean isLoggedIn() {
        // Reads the volatile state without locking, so the common SUCCESS and FAILED answers cost
        // nothing.
        if (mLoginState == LoginState.SUCCESS) {
            return true;
        }

        if (mLoginState == LoginState.FAILED) {
            return false;
        }

        // With the state UNKNOWN, the stored state code decides, and the result is cached in
        // mLoginState for later calls.
        int state = AuthStorage.getInstance().getLoginState();
        if (state == LoginState.SUCCESS.getCode()) {
            mLoginState = LoginState.SUCCESS;
            return true;
        } else if (state == LoginState.FAILED.getCode()) {
            mLoginState = LoginState.FAILED;
            return false;
        } else {
            // If storage has no decisive state either, any access or refresh token counts as
            // logged in. For example, an empty access token with a non-empty refresh token gives
            // SUCCESS.
            synchronized (this) {
                AuthInfoImpl authInfoCache = getAuthInfo();
                if (TextUtils.isEmpty(authInfoCache.accessToken) && TextUtils.isEmpty(authInfoCache.refreshToken)) {
                    return false;
                }
                mLoginState = LoginState.SUCCESS;
                return true;
            }
        }
    }

    public String getDeviceId() {
        return DeviceIds.getDeviceId(mContext);
    }


    public synchronized void refreshToken2(final Callback<AuthInfo> callback) {
        AuthInfoImpl authInfo = getAuthInfo();
        String refreshToken = authInfo == null ? null : authInfo.refreshToken;
        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Auth", "auth");
            trace.logInfo("[Auth] refresh start " + (refreshToken == null ? null : refreshToken.hashCode()));

            // Without a refresh token a new session cannot be obtained, so the user is forced out
            // and the caller gets the UNAUTHORIZED status code.
            if (TextUtils.isEmpty(refreshToken)) {
                Log.w("WKLog", "refresh failed, token is empty");
                trace.logError("[Auth] refresh fail, token null");
                forceLogout();
                CallbackUtils.onException(callback, String.valueOf(Constants.Status.UNAUTHORIZED.code), "unauthorized, token is empty");
                return;
            }
        } finally {
            TraceUtils.endTrace(trace);
        }

        RefreshTokenModel refreshModel = LoginModelFactory.createRefreshTokenModel(refreshToken, mContext);
        // Tells the server that a reply carrying only a temporary token is acceptable; that case
        // is handled in onSuccess below.
        refreshModel.tempTokenSupport = true;
        ServiceFactory.get(OAuthIService.class).refreshToken(refreshModel, new RequestCallback<OAuthModel>(new Callback<OAuthModel>() {
            @Override
            public void onSuccess(OAuthModel data) {
                mAuthCache.accessToken = data.accessToken;
                mAuthCache.refreshToken = data.refreshToken;
                mAuthCache.expireTime = Utils.unboxLong(data.expertIn);

                TraceUtils.logTrace("[Auth]", "refresh token succ " + (mAuthCache.accessToken == null ? null : mAuthCache.accessToken.hashCode()), "auth");

                // The new tokens are persisted before the temp-token check, so the stored values
                // follow the reply in both branches.
                AuthStorage.getInstance().saveLoginInfo(mAuthCache.accessToken, mAuthCache.refreshToken, mAuthCache.expireTime);

                // A reply that has a tempToken but no access or refresh token ends the session.
                // The temp token and message are kept as kick information and the caller gets code
                // 401.
                if (!TextUtils.isEmpty(data.tempToken) && TextUtils.isEmpty(data.accessToken) && TextUtils.isEmpty(data.refreshToken)) {
                    // 只返回了tempToken: 保存后强制下线
                    AuthStorage.getInstance().saveKickInfo(data.tempToken, data.message);
                    forceLogout();
                    CallbackUtils.onException(callback, "401", "tmpTokenLogin");
                } else {
                    broadcastAction("com.alibaba.dingtalk.push.ACTION_REFRESH");
                    // After a refresh, registration passes refresh=false: if the new token is also
                    // unauthorized, the user is forced out instead of looping into another
                    // refresh.
                    registerToken(data.accessToken, false, callback, false);
                }
            }

            @Override
            public void onException(String code, String reason) {
                int codeInt = Utils.parseInt(code);
                // Codes are parsed to int and compared. For example, "110003" (at least 110000)
                // forces logout, while "500" matches none of the tests and falls through to the
                // offline branch.
                if (Constants.Status.UNAUTHORIZED.code == codeInt || codeInt >= 110000 || codeInt == 101002 || codeInt == 101004) {
                    forceLogout();
                    CallbackUtils.onException(callback, code, reason);
                } else {
                    // Other failures keep the session: the status is marked OFFLINE, the state is
                    // SUCCESS, and the caller's onSuccess receives the cache.
                    mAuthCache.status = AuthInfo.AuthStatus.OFFLINE;
                    mLoginState = LoginState.SUCCESS;
                    CallbackUtils.onSuccess(callback, mAuthCache);
                }
            }

            @Override
            public void onProgress(OAuthModel data, int progress) {
            }
        }) {
        });
    }

    public final AuthInfoImpl loadAuthInfo(WKTrace trace) {
        boolean refreshDb = false;
        // autoLogin doubles as a loaded-from-storage flag. The first call copies the stored record
        // into the cache under the lock, and later calls return the cache unchanged.
        synchronized (this) {
            if (!mAuthCache.autoLogin) {// 首次访问时从存储加载
                AuthInfoImpl tempCache = AuthStorage.getInstance().getAuthInfo();
                mAuthCache.copyFrom(tempCache);
                mAuthCache.autoLogin = true;
                refreshDb = true;
            }
        }
        // Logging happens outside the lock and only on the call that actually loaded from storage;
        // it uses the given trace if there is one, or else a standalone trace entry.
        if (refreshDb) {
            if (trace != null) {
                trace.logInfo("latest auth info: " + mAuthCache.openId + "@dingding, " + (mAuthCache.accessToken == null ? null : mAuthCache.accessToken.hashCode()));
            } else {
                TraceUtils.logTrace("[Auth]", "latest auth info: " + mAuthCache.openId + "@dingding, " + (mAuthCache.accessToken == null ? null : mAuthCache.accessToken.hashCode()), "auth");
            }
        }

        return mAuthCache;
    }

    public void notifyChange(String action, Bundle bundle) {
        TraceUtils.logTrace("[TAG] Auth change", "[Auth] change to " + action, "auth");
        // Each change is sent twice: as a local broadcast carrying the given extras, then as a
        // package-scoped system broadcast through dispatchBroadcast.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        dispatchBroadcast(action, intent);
    }

    /**
     * An empty action sends nothing. Any extras on the given intent are copied, so
     * broadcastAction, which passes null, sends only the auth extras added below.
     */
    public final void dispatchBroadcast(String action, Intent intent) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Intent dispatch = new Intent();
        if (intent != null && intent.getExtras() != null) {
            dispatch.putExtras(intent.getExtras());
        }

        // The three auth actions are mapped to their push counterparts; any other action is sent
        // under its own name.
        switch (action) {
        case "com.alibaba.wukong.auth.LOGOUT": {
            dispatch.setAction("com.alibaba.dingtalk.push.ACTION_LOGOUT");
            break;
        }
        case "com.alibaba.wukong.auth.LOGIN": {
            dispatch.setAction("com.alibaba.dingtalk.push.ACTION_LOGIN");
            break;
        }
        case "com.alibaba.wukong.auth.KICKOUT":
            dispatch.setAction("com.alibaba.dingtalk.push.ACTION_KICKOUT");
            break;
        default:
            dispatch.setAction(action);
            break;
        }
        // setPackage limits delivery to this app's own package. The open id and both tokens are
        // read from mAuthCache at send time and passed through AuthCrypto.encrypt.
        dispatch.setPackage(mContext.getPackageName());
        dispatch.putExtra("DD_MN_ANDROID_APP_UID", CommonUtils.getApplicationUid(mContext));
        dispatch.putExtra("DD_MN_ANDROID_Z", AuthCrypto.encrypt(String.valueOf(mAuthCache.openId)));
        dispatch.putExtra("DD_MN_ANDROID_Y", AuthCrypto.encrypt(mAuthCache.accessToken));
        dispatch.putExtra("DD_MN_ANDROID_X", AuthCrypto.encrypt(mAuthCache.refreshToken));
        mContext.sendBroadcast(dispatch);
    }

    public void autoLogin(final long openId) {
        // Set first so that updateToken, called later from the executor, is no longer ignored.
        mInitialized.set(true);
        AuthInfoImpl authInfo = getAuthInfo();

        long mOpenId = authInfo == null ? 0 : authInfo.openId;
        // An id of 0 from the host means signed out. If a non-zero id is stored, the session is
        // forced out; if the stored id is also 0, nothing happens.
        if (openId == 0) {
            if (mOpenId != openId) {
                forceLogout();
            }
            return;
        }
        // The stored id is captured now, on the calling thread, and compared on the executor.
        final long currentOpenId = mOpenId;
        WKManager.getWKExecutor().execute(new Runnable() {

            @Override
            public void run() {
                WKTrace trace = TraceUtils.startTrace("[TAG] Auth authLogin", "auth");
                try {
                    trace.logInfo("[Auth] autoLogin start");
                    synchronized (this) {
                        // A different id from the host logs out the stored session, with the
                        // LOGOUT broadcast, instead of reusing its tokens.
                        if (currentOpenId != openId) {
                            trace.logError("[Auth] autoLogin fail, not match, except " + currentOpenId + ", but " + openId);
                            logout(true);
                            return;
                        }
                        // A matching id resumes with the stored access token: registerToken runs
                        // if there is one, and a refresh if only a refresh token remains.
                        String accessToken = getAccessToken();
                        updateToken(accessToken);
                    }

                } finally {
                    TraceUtils.endTrace(trace);
                }
            }
        });
    }

    /**
     * 将用户标识(accessToken)注册到IM系统，标识用户在线状态
     * 注册返回未授权时清除本地accessToken并回调exception, 其他失败状态按离线成功回调
     *
     * @param accessToken 待注册的accessToken
     * @param refresh     为false时未授权会强制下线
     * @param callback    注册状态回调接口
     * @param notifyLogin 注册成功后是否发送 LOGIN 通知
     */
    public final void registerToken(final String accessToken, final boolean refresh, final Callback<AuthInfo> callback, final boolean notifyLogin) {
        TraceUtils.logTrace("[TAG] Auth login", "[Auth] reg start " + (accessToken == null ? null : accessToken.hashCode()), "auth");
        // LWP replies asynchronously with a Response. Its status decides the outcome, and its
        // payload may carry a register model with cloud settings.
        LWP.tokenChanged(accessToken, new Reply() {
            @Override
            public void on(Object result) {
                Response reply = (Response) result;
                Constants.Status registerStatus = reply.status();
                //did 去重
                boolean ret = parseRegisterResponse(reply);
                // A false result from parseRegisterResponse ends the session with
                // LOGIN_CONFLICT_ERR before the status is looked at.
                if (!ret) {
                    forceLogout();
                    CallbackUtils.onException(callback, "140001", "LOGIN_CONFLICT_ERR");
                    return;
                }

                // Only an OK status marks the cache ONLINE.
                if (registerStatus == Constants.Status.OK) {
                    Log.v("WKLog", "reg success.");

                    TraceUtils.logTrace("[TAG] Auth login", "[Auth] reg succ", "auth");

                    mAuthCache.status = AuthInfo.AuthStatus.ONLINE;
                    mLoginState = LoginState.SUCCESS;

                    if (notifyLogin) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("openId", mAuthCache.openId);
                        bundle.putString("domain", "dingding");
                        notifyChange("com.alibaba.wukong.auth.LOGIN", bundle);
                    }

                    CallbackUtils.onSuccess(callback, mAuthCache);
                } else {
                    TraceUtils.logTraceError("[TAG] Auth login", "[Auth] reg fail " + registerStatus.code,  "auth");

                    byte[] payload = reply.payload();
                    String reason = null;
                    // Any failure other than UNAUTHORIZED still counts as logged in: the status is
                    // OFFLINE and the caller's onSuccess receives the cache.
                    if (registerStatus != Constants.Status.UNAUTHORIZED) {
                        mLoginState = LoginState.SUCCESS;
                        reason = "reg failed offline, " + registerStatus.code;
                        mAuthCache.status = AuthInfo.AuthStatus.OFFLINE;
                        CallbackUtils.onSuccess(callback, mAuthCache);
                    } else {
                        Log.v("WKLog", "reg failed, refresh:" + refresh);
                        String code = String.valueOf(registerStatus.code);
                        reason = payload != null ? new String(payload) : "UNKNOWN_ERR";
                        mAuthCache.accessToken = null;
                        removeAccessToken();
                        // With refresh=true the caller gets the error but the session and refresh
                        // token survive; with refresh=false the user is forced out first.
                        if (refresh) {
                            CallbackUtils.onException(callback, code, reason);
                        } else {
                            Log.v("WKLog", "reg failed, " + code + " " + reason);
                            forceLogout();
                            CallbackUtils.onException(callback, code, reason);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the optional register payload. A missing payload, model, settings bytes or settings
     * list each ends parsing early with true, and settings that are present are merged into the
     * cloud setting service. Exceptions while unpacking are printed and swallowed, and the method
     * still returns true.
     */
    public final boolean parseRegisterResponse(Response response) {
        try {
            byte[] payload = response.payload();
            if (payload == null) {
                return true;
            }
            RegisterModel regModel = (RegisterModel) CastFactory.getCast("p").unpack(payload, RegisterModel.class);
            if (regModel == null) {
                return true;
            }

            // A duplicate device id reported by the server is only traced here; it does not change
            // the return value.
            if (Utils.unboxInt(regModel.bizErrorCode) == 140001) {
                TraceUtils.logTraceError("WKLog", "reg did duplicate", "auth");
            }

            if (regModel.cloudSettingBytes == null) {
                return true;
            }
            CloudSettingPushModel csPushModel = (CloudSettingPushModel) CastFactory.getCast("p").unpack(regModel.cloudSettingBytes, CloudSettingPushModel.class);
            if (csPushModel == null) {
                return true;
            }
            ArrayList<CloudSetting> csList = new ArrayList<>();
            if (csPushModel.cloudSettings == null) {
                return true;
            }
            for (CloudSettingModel csModel : csPushModel.cloudSettings) {
                csList.add(CloudSettingItem.fromModel(csModel));
            }
            // Every parsed setting is merged in a single bulkMerge call after the loop.
            CloudSettingServiceImpl.getInstance().bulkMerge(csList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void sendKick(int koidType, String userId, Callback<Void> callback) {
        Log.v("WKLog", "send kick ...");
        TraceUtils.logTrace("[TAG] Auth kick", "[Auth] kick " + koidType, "auth");

        RequestCallback<Void> requestCallback = new RequestCallback<Void>(callback, true) {
        };
        ServiceFactory.get(OAuthIService.class).kick(koidType, userId, requestCallback);
    }

    public void sendDeviceToken(Callback<Void> callback) {
        // The device id goes to LWP, and DeviceTokenReply turns the reply into a callback on the
        // UI thread.
        LWP.deviceTokenChanged(getDeviceId(), new DeviceTokenReply(this, callback));
    }
}
