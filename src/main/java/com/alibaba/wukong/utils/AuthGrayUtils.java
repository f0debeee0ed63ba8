/*
 * Keeps feature switches as booleans in PrefsTools preferences and resolves a per-user sync v2
 * switch. The per-user key is built from the openId and memoized in openIdKeyCache. The first read
 * of a user's switch loads it from preferences into switchCache, and later reads use the cached
 * value. setOpenIdSwitch writes preferences without touching switchCache, while cacheUserSwitch
 * writes only switchCache. Once a key is cached, a preference write therefore does not change what
 * isEnabledForCurrentUser returns.
 */
package com.alibaba.wukong.utils;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * auth sdk gray utils
 *
 */
public class AuthGrayUtils {

    public static final String SYNC_MONITOR_ENABLE = "sync_monitor_enable";
    public static final String RPC_THREAD_ENABLE = "rpc_thread_enable";
    public static final String AUDIT_APP_STATUS_FIX_ANDROID ="audit_app_status_fix_android" ;
    public static final String SYNC_HANDLER_OPT = "sync_handler_opt";
    public static final String AUTH_TOKEN_OPT = "auth_token_opt";
    private static final String SYNC_V2_KEY_SUFFIX = "_enabled_sync_v2";

    // key cached
    public static final Map<Long, String> openIdKeyCache = new ConcurrentHashMap<Long, String>();
    // sync v2 switch info
    public static final ConcurrentHashMap<String, Boolean> switchCache = new ConcurrentHashMap<String, Boolean>();

    public static void setUnusedSwitch(boolean enable) {}

    /**
     * Builds the openId followed by "_enabled_sync_v2", so openId 42 gives "42_enabled_sync_v2".
     * Two threads may both build and store it, but they store the same string.
     */
    public static String getEnabledKey(long openId) {
        String key = openIdKeyCache.get(openId);
        if (TextUtils.isEmpty(key)) {
            key = openId + SYNC_V2_KEY_SUFFIX;
            openIdKeyCache.put(openId, key);
        }
        return key;
    }

    /**
     * openId是否开启sync v2
     *
     * @param openId 用户openId.
     * @param enable openId是否开启v2.
     */
    public static void setOpenIdSwitch(long openId, boolean enable) {
        // An openId of zero or below is ignored and nothing is written.
        if (openId > 0) {
            PrefsTools.getInstance().putBoolean(getEnabledKey(openId), enable);
        }
    }

    /**
     * 缓存上一次用户是否开启sync v2的开关
     *
     * @param enable 上一次用户是否开启sync v2的开关
     */
    public static void setLastTimeSyncV2Enabled(boolean enable) {
        PrefsTools.getInstance().putBoolean("enabled_last_time_sync_v2", enable);
    }

    /**
     * 上一次是否开启了sync v2
     *
     * @return boolean
     */
    public static boolean isLastTimeSyncV2Enabled() {
        return PrefsTools.getInstance().getBoolean("enabled_last_time_sync_v2", false);
    }

    /**
     * 是否是sync v2的灰度用户
     *
     * @return 是否是灰度用户
     */
    public static boolean isEnabledForCurrentUser() {
        long openId = AuthService.getInstance().getOpenId();
        // No user is signed in, so the result is false and neither cache is touched.
        if (openId <= 0) {
            return false;
        }
        String key = getEnabledKey(openId);
        Boolean enabled = switchCache.get(key);
        if (enabled == null) {
            enabled = PrefsTools.getInstance().getBoolean(key, false);
            // If another thread stored a value first, that value wins, so every caller sees the
            // same switch for a key.
            Boolean old = switchCache.putIfAbsent(key, enabled);
            if (old != null) {
                enabled = old;
            }
        }
        // Logs on every call, including calls served from the cache.
        TraceUtils.logSyncV2("Switch", "openId:", openId, ", switch:", enabled);
        return enabled;
    }

    /**
     * 缓存用户sync v2的开关
     *
     * @param enabled 用户sync v2的开关
     */
    public static void cacheUserSwitch(boolean enabled) {
        // Updates only the in-memory cache, so the value is lost when the process ends unless it
        // is written to preferences elsewhere.
        long userId = AuthService.getInstance().getOpenId();
        if (userId <= 0) {
            return;
        }
        String key = getEnabledKey(userId);
        switchCache.put(key, enabled);
    }

    public static boolean isSyncMonitorEnabled() {
        return PrefsTools.getInstance().getBoolean(SYNC_MONITOR_ENABLE, false);
    }

    public static void setSyncMonitorEnabled(boolean enable){
        PrefsTools.getInstance().putBoolean(SYNC_MONITOR_ENABLE, enable);
    }

    public static boolean isRpcThreadEnabled() {
        return PrefsTools.getInstance().getBoolean(RPC_THREAD_ENABLE, false);
    }

    public static void setRpcThreadEnabled(boolean enabled) {
        PrefsTools.getInstance().putBoolean(RPC_THREAD_ENABLE, enabled);
    }

    public static boolean isAuditAppStatusFixEnabled() {
        // Defaults to true, unlike the other switches. PrefsTools returns false while no context
        // is set, so before setContext this still returns false.
        return PrefsTools.getInstance().getBoolean(AUDIT_APP_STATUS_FIX_ANDROID, true);
    }

    public static void setAuditAppStatusFixEnabled(boolean enabled) {
        PrefsTools.getInstance().putBoolean(AUDIT_APP_STATUS_FIX_ANDROID, enabled);
    }

    public static boolean isSyncHandlerOptEnabled() {
        return PrefsTools.getInstance().getBoolean(SYNC_HANDLER_OPT, false);
    }

    public static void setSyncHandlerOptEnabled(boolean enabled) {
        PrefsTools.getInstance().putBoolean(SYNC_HANDLER_OPT, enabled);
    }

    public static boolean isAuthTokenOptEnabled() {
        // Only this getter guards against an exception from PrefsTools and turns it into false;
        // the others let it propagate.
        try {
            return PrefsTools.getInstance().getBoolean(AUTH_TOKEN_OPT, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setAuthTokenOptEnabled(boolean enable) {
        PrefsTools.getInstance().putBoolean(AUTH_TOKEN_OPT, enable);
    }
}
