/*
 * Supplies the connection layer's Extension hooks with data from AuthService, WKManager and the
 * sync services. It builds two header maps. authHeaders carries sync and app status. cacheHeaders
 * carries identity, version, settings and custom headers plus the access token, and
 * cacheHeaders(int) reuses it with a different user agent. The token hooks route checks,
 * invalidation and requests into AuthService. vipParams gathers the app key, environment and org
 * id, and also sets the global Config._UID. Several hooks call AuthService methods such as
 * getAccessToken or getDeviceId, which throw NullPointerException until AuthService has a
 * delegate.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.syncv2.SyncServiceV2;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.TokenListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthExtension extends Extension {

    public static final String TAG = "TEST";
    /**
     * Written only in vipParams, and only when mainOrgId() returns non-zero; mainOrgId here always
     * returns 0.
     */
    public static long sMainOrgId;
    public Context mContext;
    public String traceToken;

    /**
     * Reads manifest metadata and sets the "sy" version at construction, so the context must
     * already be usable.
     */
    public AuthExtension(Context context) {
        mContext = context;
        initData();
    }

    private synchronized String getVersion() {
        return WKManager.getWKVersion();
    }

    /**
     * A failed metadata read leaves traceToken null, which cacheHeaders passes through
     * Utils.toHeaderValue. The "sy" version is 10 when auth gray is enabled for the current user
     * and 9 otherwise.
     */
    private void initData() {
        try {
            traceToken = AndroidTools.getMetaData(mContext, "wk.traceToken");
        } catch (Exception e) {
            // ignored
        }

        final boolean enableAuthGray = AuthGrayUtils.isEnabledForCurrentUser();
        WKManager.setVersion("sy", enableAuthGray ? 10 : 9);
    }

    @Override
    public Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();

        // Each header is added only when its value is present: sync only for non-null SyncInfo,
        // and app-stat only for a non-empty status.
        SyncInfo syncInfo = SyncService.getInstance().getSyncInfo();
        if (syncInfo != null) {
            headers.put("sync", syncInfo.toString());
        }

        String appStatus = WKManager.getAppStatus();
        if (!TextUtils.isEmpty(appStatus)) {
            headers.put("app-stat", appStatus);
        }

        return headers;
    }

    @Override
    public byte[] authSyncContext() {
        return SyncServiceV2.getInstance().getSyncContextRawData();
    }

    /**
     * The fixed headers are filled first, and a custom header is added only when its key is not
     * already present, so custom headers cannot override them. The token is put last, after
     * logging, so it is kept out of the log line and replaces any custom "token" header.
     */
    @Override
    public Map<String, String> cacheHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("ua", WKManager.getUserAgent(mContext));
        headers.put("did", AuthService.getInstance().getDeviceId());

        headers.put("app-key", getAppKey());
        headers.put("trace", Utils.toHeaderValue(getTraceToken()));
        headers.put("wv", getVersion());

        headers.put("set-ver", "" + CloudSettingServiceImpl.getInstance().getVersion());

        // The key is "CS_IDX_VER" followed by the open id, for example CS_IDX_VER42 for open id
        // 42; a missing or empty stored value is sent as "0".
        String curIdxVersion = AuthStorage.getInstance().getRawValue("CS_IDX_VER"
                + AuthService.getInstance().getOpenId());
        headers.put("cs-idx-ver", TextUtils.isEmpty(curIdxVersion) ? "0" : curIdxVersion);

        String tz = AndroidTools.getTimeZone();
        if (!TextUtils.isEmpty(tz)) {
            headers.put("tz", tz);
        }

        if (WKManager.isBeta()) {
            headers.put("beta", "1");
        }

        // Any exception while copying custom headers is caught and logged, so the base headers are
        // still returned.
        try {
            Map<String, String> customHeaders = WKManager.getCustomHeaders();
            if (customHeaders != null && !customHeaders.isEmpty()) {
                for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String k = entry.getKey();
                    if (!TextUtils.isEmpty(k)) {
                        if (!headers.containsKey(k)) {
                            headers.put(k, entry.getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            TraceUtils.logTrace("[TAG] Base", "Custom header exp", "base");
        }
        TraceUtils.logTrace("[TAG] Base", "[Base] cacheHeader " + headers.toString(), "base");

        headers.put("token", AuthService.getInstance().getAccessToken());
        return headers;
    }

    /**
     * When screen > 0, the ua header is replaced with WKManager.getDVersionUserAgent; for 0 or a
     * negative value, the base headers are returned unchanged.
     */
    @Override
    public Map<String, String> cacheHeaders(int screen) {
        Map<String, String> headers = cacheHeaders();
        if (headers != null && screen > 0) {
            headers.put("ua", WKManager.getDVersionUserAgent(mContext));
        }

        return headers;
    }

    public String getAppKey() {
        return WKManager.getAppKey(mContext);
    }

    /**
     * Open id 42 with domain "x" gives "42@x"; open id 0, which AuthService also returns before
     * init, gives an empty string.
     */
    @Override
    public String getRegOpenId() {
        long openId = AuthService.getInstance().getOpenId();
        if (openId != 0) {
            return openId + "@" + AuthService.getInstance().getDomain();
        } else {
            return "";
        }
    }

    public String getTraceToken() {
        return traceToken;
    }

    /**
     * Always returns false, whatever tag and flag are passed.
     */
    public boolean configSwitch(String tag, boolean open) {
        return false;
    }

    @Override
    public final void deviceAuthResult(DeviceListener.DeviceAuthResult deviceAuthResult) {

    }

    /**
     * Builds a new fixed-size list of four OAuth URIs on each call; adding to or removing from it
     * throws UnsupportedOperationException.
     */
    @Override
    public final List<String> noAuthUris() {
        return Arrays.asList(
                "/r/OAuthI/refreshToken",
                "/r/OAuthI/login",
                "/r/OAuthI/sendLoginSms",
                "/r/OAuthI/alogin"
        );
    }

    /**
     * Each heartbeat reports app state first, then sends a broadcast through
     * LocalBroadcastManager, which reaches only receivers in this process.
     */
    @Override
    public void onHeartBeat() {
        AppStatusManager.getInstance().reportState();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.alibaba.dingtalk.HEARTBEAT"));
    }

    @Override
    public final void tokenAuthResult(TokenListener.AuthResult authResult) {

    }

    /**
     * Re-subscribes with the current token and returns true when a token exists; returns false for
     * a null or empty token.
     */
    @Override
    public final boolean tokenCheckRequired() {
        TraceUtils.logTrace("[TAG] Auth login", "[Auth] token require check", "auth");
        String accessToken = AuthService.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            AuthService.getInstance().subscribe(accessToken);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void tokenInvalid() {
        TraceUtils.logTrace("[TAG] Auth login", "[Auth] token invalid", "auth");
        AuthService.getInstance().refreshToken();
    }

    /**
     * Unlike tokenCheckRequired, this subscribes even when the token is null or empty.
     */
    @Override
    public final void tokenRequired() {
        TraceUtils.logTrace("[TAG] Auth login", "[Auth] token require", "auth");
        String accessToken = AuthService.getInstance().getAccessToken();
        AuthService.getInstance().subscribe(accessToken);
    }

    @Override
    public String token() {
        return AuthService.getInstance().getAccessToken();
    }

    @Override
    public String refreshToken() {
        return AuthService.getInstance().getRefreshToken();
    }

    @Override
    public long mainOrgId() {
        return 0;
    }

    /**
     * Side effect: sets the global Config._UID to openId@domain whenever an open id exists. env is
     * added only outside ONLINE, and orgId only when mainOrgId() is non-zero, which the base
     * implementation never returns.
     */
    @Override
    public Map<String, String> vipParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", getAppKey());
        WKConstants.Environment env = WKManager.getEnvironment();
        if (env != WKConstants.Environment.ONLINE) {
            params.put("env", env.getValue());
        }

        long uid = AuthService.getInstance().getOpenId();
        if (uid != 0) {
            Config._UID = uid + "@" + AuthService.getInstance().getDomain();
        }

        long orgId = mainOrgId();
        if (orgId != 0) {
            AuthExtension.sMainOrgId = orgId;
            params.put("orgId", String.valueOf(orgId));
        }
        return params;
    }

    @Override
    public String vhost() {
        return "WK";
    }

}
