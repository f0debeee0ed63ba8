/*
 * Keeps the inherited auth cache in step with login, logout, kickout and token-refresh broadcasts
 * from the push process, and turns off this manager's own token refresh and broadcasting. The
 * receiver decrypts openId and tokens from intent extras with AuthCrypto, writes them into
 * mAuthCache and resets CloudSettingServiceImpl to match. The grayEnabled switch changes logout
 * and refresh handling. initialize reads the switch before it registers the receiver, so the
 * switch is already set when the receiver handles a broadcast.
 */
package com.alibaba.wukong.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;

public class PushAuthManager extends AuthManager {

    /**
     * 灰度开关
     */
    public boolean grayEnabled = false;

    public class PushAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 忽略来自其他App的广播
            final int appUid = intent.getIntExtra("DD_MN_ANDROID_APP_UID", 0);
            // A missing uid extra reads as 0 and is accepted; only a positive uid that differs
            // from this app's is ignored.
            if (appUid > 0 && appUid != CommonUtils.getApplicationUid(context)) {
                TraceUtils.logTrace("[Auth]", "Broadcast from the other app: " + appUid, "auth");
                return;
            }

            final String action = intent.getAction();
            if ("com.alibaba.dingtalk.push.ACTION_LOGIN".equals(action)) {
                // The Z, Y and X extras hold openId, the access token and the refresh token; an
                // openId that cannot be parsed becomes 0 and fails the check below.
                final long openId = Utils.parseLongOrZero(AuthCrypto.decrypt(intent.getStringExtra("DD_MN_ANDROID_Z")));
                final String accessToken = AuthCrypto.decrypt(intent.getStringExtra(
                        "DD_MN_ANDROID_Y"));
                final String refreshToken = AuthCrypto.decrypt(intent.getStringExtra(
                        "DD_MN_ANDROID_X"));

                // All three values must be present, otherwise the login is ignored and the current
                // cache stays as it was.
                if (openId != 0l && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                    // 先清空当前的缓存
                    clearAuthCache();

                    // 将新的auth信息存入缓存
                    AuthInfoImpl authInfo = mAuthCache;
                    authInfo.openId = openId;
                    authInfo.accessToken = accessToken;
                    authInfo.refreshToken = refreshToken;
                    authInfo.autoLogin = true;

                    CloudSettingServiceImpl.getInstance().reset(mAuthCache.openId, "dingding");

                    TraceUtils.logTrace("[Auth]", "auth provider recv " + " " + action + "," + mAuthCache.openId, "auth");
                }

            } else if ("com.alibaba.dingtalk.push.ACTION_LOGOUT".equals(action) || "com.alibaba.dingtalk.push.ACTION_KICKOUT".equals(action)) {

                // With the gray switch on, the cache is cleared on every logout or kickout, and
                // cloud settings are reset only if a user had been logged in.
                if (isGrayEnabled(PushAuthManager.this)) {
                    TraceUtils.logTrace("[Auth]", "auth provider recv " + " " + action, "auth");

                    // 清空缓存
                    final long oldOpenId = getOpenId();
                    clearAuthCache();

                    if (oldOpenId != 0l) {
                        CloudSettingServiceImpl.getInstance().reset(0, null);
                    }

                } else {
                    // With the gray switch off, nothing happens unless a user is logged in.
                    if (getOpenId() != 0l) {
                        TraceUtils.logTrace("[Auth]", "auth provider recv " + " " + action, "auth");

                        // 清空缓存
                        clearAuthCache();

                        CloudSettingServiceImpl.getInstance().reset(0, null);
                    }

                }
            } else if ("com.alibaba.dingtalk.push.ACTION_REFRESH".equals(action)) {

                final long openId = Utils.parseLongOrZero(AuthCrypto.decrypt(intent.getStringExtra("DD_MN_ANDROID_Z")));
                final String accessToken = AuthCrypto.decrypt(intent.getStringExtra(
                        "DD_MN_ANDROID_Y"));
                final String refreshToken = AuthCrypto.decrypt(intent.getStringExtra(
                        "DD_MN_ANDROID_X"));

                // A refresh is applied only to the user that is already cached; a zero openId or a
                // different one leaves the tokens unchanged but is still logged below.
                if (openId != 0l && openId == getOpenId() && !TextUtils.isEmpty(accessToken)
                        && !TextUtils.isEmpty(refreshToken)) {
                    // The token update is synchronized on the manager, the same lock refreshToken2
                    // holds, so the two never interleave.
                    synchronized (PushAuthManager.this) {
                        mAuthCache.accessToken = accessToken;
                        mAuthCache.refreshToken = refreshToken;
                        // 灰度通过，才进行更新
                        if(isGrayEnabled(PushAuthManager.this)){
                            mAuthCache.openId = openId;
                            mAuthCache.autoLogin = true;
                        }
                    }
                }

                TraceUtils.logTrace("[Auth]", "auth provider recv " + " " + action + ", " + openId + "<=>" + getOpenId(), "auth");
            }
        }
    }

    public PushAuthManager(Context context) {
        super(context);
    }

    @Override
    public synchronized void refreshToken2(Callback<AuthInfo> callback) {
        AuthInfoImpl authInfo = getAuthInfo();
        if(authInfo != null && !TextUtils.isEmpty(authInfo.refreshToken)){
            // 清空本地缓存
            clearAll();

        }

        TraceUtils.logTrace("[TAG] Auth", "[Auth] refreshToken cancel", "auth");
        CallbackUtils.onException(callback, "101010", "refreshToken cancel");
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        // 读取灰度开关
        this.grayEnabled = AuthGrayUtils.isAuthTokenOptEnabled();

        registerLoginReceiver(context);
    }

    @Override
    public void broadcastAction(String action) {
        // not supported
    }

    @Override
    public void updateToken(String accessToken) {
        // Marks the manager initialized before the base class stores the token.
        mInitialized.set(true);
        super.updateToken(accessToken);
    }

    @Override
    public void removeAccessToken() {
        // not supported
    }

    @Override
    public void clearAll() {
        // Clears only the auth cache.
        clearAuthCache();
    }

    public final void registerLoginReceiver(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.dingtalk.push.ACTION_LOGIN");
        intentFilter.addAction("com.alibaba.dingtalk.push.ACTION_KICKOUT");
        intentFilter.addAction("com.alibaba.dingtalk.push.ACTION_LOGOUT");
        intentFilter.addAction("com.alibaba.dingtalk.push.ACTION_REFRESH");
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so only this
        // app's broadcasts reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new PushAuthReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new PushAuthReceiver(), intentFilter);
        }
    }

    /**
     * 灰度是否启用
     */
    public static boolean isGrayEnabled(PushAuthManager authManager){
        // Static accessor for the instance field, used by the receiver through
        // PushAuthManager.this.
        return authManager.grayEnabled;
    }
}
