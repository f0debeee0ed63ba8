/*
 * Central reporting point for xpn lifecycle events: start, stop, registration, pass-through
 * messages, token conflicts and foreground push messages each have a named monitor point and a
 * static report method taking the xpn type and error details. It also keeps two pieces of shared
 * static state: the last registration error code and the moment the app entered background, from
 * which getBgKeepTime derives how long the app has stayed in background. The private helpers build
 * argument maps keyed by KEY_XPN_TYPE and KEY_XPN_NAME and turn a throwable into an error message.
 */
package com.alibaba.laiwang.alive.monitor;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.model.XpnInfo;

import java.util.HashMap;
import java.util.Map;

public class XpnMonitor {

    /**
     * 监控点 - 获取Xpn信息
     */
    private static final String MONITOR_POINT_XPN_INFO = "xpn_info";

    /**
     * 监控点 - Xpn启动
     */
    public static final String MONITOR_POINT_START_XPN = "start_xpn";

    /**
     * 监控点 - Xpn停止
     */
    public static final String MONITOR_POINT_STOP_XPN = "stop_xpn";

    /**
     * Monitor points for profile changes, pass-through messages in two generations, and token
     * conflicts.
     */
    public static final String MONITOR_POINT_ADD_PROFILE = "add_profile";

    public static final String MONITOR_POINT_DELETE_PROFILE = "delete_profile";

    public static final String MONITOR_POINT_XPN_PASS_THROUGH = "xpn_pass_through";

    public static final String MONITOR_POINT_XPN_PASS_THROUGH_V2 = "xpn_pass_through_v2";

    public static final String MONITOR_POINT_XPN_TOKEN_CONFLICT = "xpn_token_conflict";

    public static final String MONITOR_POINT_XPN_TOKEN_DUPLICATE_CONFLICT = "xpn_token_duplicate_conflict";

    /**
     * 注册Xpn
     */
    public static final String MONITOR_POINT_REGISTER_XPN = "register_xpn";

    /**
     * 注销Xpn
     */
    public static final String MONITOR_POINT_UNREGISTER_XPN = "unregister_xpn";

    public static final String MONITOR_POINT_UNREGISTER_XPN_V2 = "unregister_xpn_v2";

    /**
     * Fixed error code strings for failures caused by an exception or by the user not being logged
     * in.
     */
    public static final String ERROR_CODE_EXCEPTION = "exception";

    public static final String ERROR_CODE_AUTH_NOT_LOGIN = "auth not login";

    /**
     * 监控点 - 注册Xpn 过滤
     */
    public static final String MONITOR_POINT_REGISTER_XPN_FILTER = "register_xpn_filter";

    public static final String MONITOR_POINT_FCM_FOREGROUND_MSG = "fcm_foreground_msg";

    private static final String MONITOR_MODULE_NAME = "xpn";
    private static final String MONITOR_MODULE_NAME_V2 = "General";

    /**
     * Last error code recorded for xpn registration, shared process-wide through the static setter
     * and getter; it is null until first set.
     */
    private static String sRegXpnErrorCode;

    public static final String KEY_XPN_TYPE = "xpnType";

    public static final String KEY_XPN_NAME = "xpnName";

    /**
     * Starts at class load time, so until updateEnterBgTime is called, background duration is
     * measured from when this class was first used. Callers must pass values from
     * SystemClock.elapsedRealtime, the clock that getBgKeepTime subtracts from.
     */
    private static long sEnterBgTime = SystemClock.elapsedRealtime();

    public static void updateEnterBgTime(long rtTime) {
        sEnterBgTime = rtTime;
    }

    public static long getBgKeepTime() {
        long bgKeepTime = 0;
        // Returns 0 while the app is in foreground. In background it returns now minus the stored
        // entry time; for example, entered at 10000 ms elapsed and now at 25000 ms gives 15000.
        // The artifact registered as LIFECYCLE must be a LifecycleMonitor or the cast throws.
        if (((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackground()) {
            bgKeepTime = SystemClock.elapsedRealtime() - sEnterBgTime;
        }
        return bgKeepTime;
    }

    public static String getRegXpnErrorCode() {
        return sRegXpnErrorCode;
    }

    public static void setRegXpnErrorCode(String errorCode) {
        sRegXpnErrorCode = errorCode;
    }

    public static void reportCount(final int xpnType, final Map<String, String> args, String errorCode) {}

    public static void reportStartXpnSuccess(final int xpnType, final long costTime) {}

    public static void reportStartXpnFailByException(final int xpnType, final Throwable cause) {}

    public static void reportStartXpnFailByException(final int xpnType, final Throwable cause, final long costTime) {}

    public static void reportStartXpnFailByException(final int xpnType, final Throwable cause, final Map<String, Object> args) {}

    public static void reportStartXpnFailByAuthNotLogin(final int xpnType) {}

    public static void reportStartXpnFail(final int xpnType, final String errorCode, final String errorMsg, final long costTime) {}

    public static void reportStartXpnSuccess(int xpnType, String xpnToken, long costTime) {}

    public static void reportStopXpnSuccess(final int xpnType) {}

    public static void reportStopXpnFailByException(final int xpnType, final Throwable cause) {}

    public static void reportStopXpnFail(final int xpnType, final String errorCode, final String errorMsg) {}

    public static void reportXpnDuplicateConflict(final int xpnType, final String xpnTokenConflict) {}

    public static void reportXpnPassThrough(int xpnType) {}

    // v2
    public static void reportXpnPassThroughV2(int xpnType, String xpnMsg) {}

    public static void reportXpnFail(final int xpnType, final String errorCode, final String errorMsg, final String xpnMsg) {}

    /**
     * Builds a fresh map holding only the xpnName entry of the given counts map; a missing name is
     * stored as null.
     */
    private static HashMap<String, String> getDimension(HashMap<String, String> xpnCountMap) {
        HashMap<String, String> dimension = new HashMap<String, String>();
        dimension.put(KEY_XPN_NAME, xpnCountMap.get(KEY_XPN_NAME));
        return dimension;
    }

    private static Map<String, String> createArgsV2(final int xpnType) {
        Map<String, String> args = new HashMap<String, String>();
        // The type is stored as its decimal text, so 3 becomes "3", and the name comes from
        // AliveManager for that type.
        args.put(KEY_XPN_TYPE, "" + xpnType);
        args.put(KEY_XPN_NAME, AliveManager.getInstance().getXpnName(xpnType));
        return args;
    }

    private static String getErrorMsg(Throwable cause) {
        final String errorMsgPrefix = "unknown exception";
        // Only a null cause falls back to the fixed text held in errorMsgPrefix; a throwable with
        // no message still yields null.
        if (cause != null) {
            return cause.getMessage();
        } else {
            return errorMsgPrefix;
        }
    }

    public static void reportXpnInfo(XpnInfo xpnInfo) {}

    public static void reportSuccess(int xpnType, Map<String, String> args, String msgId) {}

    public static void reportFail(int xpnType, String errorCode, String errorMsg, Map<String, String> args, String msgId) {}

    public static void reportStart(int xpnType, Map<String, String> args, String msgId) {}

    public static void reportFcmForegroundMsg() {}

    public static void reportXpnSuccess(int xpnType, String xpnMsg) {}

    public static void reportXpnFail(int xpnType, String errorCode, String errorMsg, Map<String, Object> args, String xpnMsg) {}

    public static void reportXpnSuccess(int xpnType, Map<String, Object> args, String xpnMsg) {}

}
