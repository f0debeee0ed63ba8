/*
 * Sends trace calls to the ATM analytics SDK through ATMEvent objects and calls on ATMPageTracker,
 * ATMTracker and ATMAnalytics. Reporting works only after logGlobalArgs has run initUt
 * successfully: the initialized flag gates each method that reports to the SDK, so calls made
 * before that or after a failed init are dropped. isEnabled checks that the host and key resources
 * are present and that the use_ut_monitor config is not off; TraceServiceImpl uses it to keep or
 * drop this channel, and logGlobalArgs checks it again before init. setEnabled reports a launch
 * event instead of switching the channel, and recordData only writes a log line.
 */
package com.alibaba.taurus.android.trace.channels.ut;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.android.trace.inter.AbstractTraceService;
import com.alibaba.taurus.android.trace.inter.model.TraceData;
import com.alibaba.taurus.config.ConfigService;
import com.aliyun.atm.analytics.ATMAnalytics;
import com.aliyun.atm.analytics.ATMEvent;
import com.aliyun.atm.analytics.ATMPageTracker;
import com.aliyun.atm.analytics.ATMTracker;

import java.util.HashMap;
import java.util.Map;

@RegisterPlugin("utTraceImpl")
public class UTTraceImpl extends AbstractTraceService {
    public final static String TAG = "UTTraceImpl";
    /**
     * Prepended to non-empty page names by the page-based methods.
     */
    private static final String PAGE_PREFIX = "Page_";
    private final static String KEY_USE_UT_MONITOR = "use_ut_monitor";
    /**
     * Set only by initUt: true once all SDK setup calls return, false when host and key are both
     * empty or any exception occurs. Each method here that reports to the SDK returns early while
     * it is false.
     */
    public boolean initialized=false;

    /**
     * Init and the device report run only when isEnabled holds now; an exception from either is
     * caught and logged, leaving whatever value initUt gave initialized.
     */
    @Override
    public void logGlobalArgs(Map<String, String> params) {
        try {
            if (isEnabled()) {
                initUt(params);
                reportDeviceInfo(params);

                GDLogUtil.info("trace.",TAG,"UT init success");
            }
        }catch (Exception e){
            GDLogUtil.info("trace.",TAG,"UT init success"+e.getMessage());
        }
    }
    private void initUt(Map<String, String> params) {
        try {
            Application app = DinggovAppContext.getApplication();
            String host = DinggovAppContext.getApplication().getResources().getString(R.string.atm_host);
            String appKey = DinggovAppContext.getApplication().getResources().getString(R.string.ut_app_key);
            String appSecret = DinggovAppContext.getApplication().getResources().getString(R.string.ut_app_secret);
            // Key and secret go through SecurityService.digest before use; an empty digested
            // secret becomes "". Any exception here, including from the service lookup or a
            // digest, is caught below and leaves initialized false.
            SecurityService securityService = BundlePlatform.getService(SecurityService.class);
            appKey = securityService.digest(appKey);
            appSecret = securityService.digest(appSecret);
            appSecret = !TextUtils.isEmpty(appSecret) ? appSecret : "";
            // Init stops only when host and key are both empty; either one present is enough to
            // continue.
            if (TextUtils.isEmpty(host) && TextUtils.isEmpty(appKey)) {
                initialized = false;
                return;
            }
            // 应用版本号
            String appVersion = AppUtil.getVersionName(DinggovAppContext.getApplication());
            // 渠道号
            String channel = params.get("channel_list");
            // 域名地址
            ATMAnalytics.a(app, host);
            // AppKey
            ATMAnalytics.a(app, appKey, appSecret, appVersion, channel);
            // 日志服务调试模式设置
            ATMAnalytics.a(DinggovAppContext.isDebug());

            // Reached only after every setup call returned without throwing.
            initialized = true;
        }catch (Exception e){
            initialized = false;
            e.printStackTrace();
        }

    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo(Map<String, String> params) {
        // The keys read below are the ones TraceServiceImpl.initParams puts in the global params;
        // a missing key yields a null value.
        if (!initialized){
            return;
        }
        //鸿蒙/非鸿蒙
        logInfoMessage("isHarmonyOS", params.get("isHarmonyOS"));
        if (DeviceUtil.isHarmonyOs()) {
            logInfoMessage("HarmonyOSVersion", params.get("HarmonyOSVersion"));
            logInfoMessage("HarmonyOSDisplayVersion", params.get("HarmonyOSDisplayVersion"));
        }
        //abi信息
        Map deviceInfo = new HashMap();
        deviceInfo.put("systemAbi", params.get("systemAbi"));
        deviceInfo.put("systemAbiNum", params.get("systemAbiNum"));
        deviceInfo.put("monitorType", "performance");
        logInfoWithArgs("device_info", "device_info_abi", deviceInfo);

        //登录情况下上报tenantId信息
        if (LoginManager.getInstance().isLoggedIn()) {
            // Account details are reported only for a logged-in session with non-null user info.
            UserInfo userInfo = LoginManager.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                ATMAnalytics.a(userInfo.account, userInfo.userId);
                logInfoMessage("ding_tenantid", LoginManager.getInstance().getRefreshToken());
            }
        }
    }

    @Override
    public void logObject(Object obj) {
        if (!initialized) {
            return;
        }
        ATMPageTracker.a().b(obj);
    }

    @Override
    public void logError(Object obj) {
        if (!initialized) {
            return;
        }
        ATMPageTracker.a().c(obj);
    }

    @Override
    public void logInfo(Object obj) {
        if (!initialized) {
            return;
        }
        ATMPageTracker.a().a(obj);
    }

    /**
     * Each call sends the message through logErrorMessage and then a login event, both gated by
     * initialized.
     */
    @Override
    public void logMessageWithTag(String eventId, String message) {
        logErrorMessage(eventId, message);
        //钉钉上报登录的情况
        reportLogin();
    }

    /**
     * 上报冷热启动
     */
    @Override
    public void setEnabled(boolean isColdLaunch) {
        // The flag picks the launch_status value: TraceServiceImpl passes true from its one-shot
        // idle check, giving cold_launch, and false on each foreground event, giving hot_launch;
        // nothing is switched on or off.
        if (!initialized) {
            return;
        }
        //当前打开钉钉是否冷启动
        Map<String, String> args = new HashMap<>(1);
        args.put("launch_status", isColdLaunch ? "cold_launch" : "hot_launch");
        try {
            /**
             * 冷热启动
             */
            ATMEvent event = new ATMEvent(Integer.parseInt("1012"), "active", "active", args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "reportLaunch:", e);
        }
    }

    @Override
    public void logObjectWithArgs(Object obj, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        ATMPageTracker.a().a(obj, args);
    }

    @Override
    public void logInfoWithArgs(String actionId, String arg, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        // The caller's args map goes into the event as is; a parse or SDK exception is logged, not
        // thrown.
        try {
            ATMEvent event =
                    new ATMEvent(
                            Integer.parseInt("65505"),
                            actionId,
                            arg,
                            args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "reportCustomBizEvent:", e);
        }
    }

    /**
     * Needs both resources non-empty, the second after digest, and use_ut_monitor not set to
     * false; a missing ConfigService or a config exception leaves the config side true. Called on
     * each logGlobalArgs, it logs its result every time.
     */
    @Override
    public boolean isEnabled() {
        String appKey = DinggovAppContext.getApplication().getResources().getString(R.string.atm_host);
        String host = DinggovAppContext.getApplication().getResources().getString(R.string.ut_app_key);
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        host = securityService.digest(host);

        boolean has = true;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(host)) {
            has = false;
        }

        boolean enable = true;
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null) {
            try {
                enable = service.getBooleanConfig(KEY_USE_UT_MONITOR, true);
            } catch (Exception e) {
            }
        }
        GDLogUtil.info("trace.", TAG, "isEnable="+  has +";UT-->enable = " + enable);
        return (has && enable);
    }

    @Override
    public void logObjectWithTag(Object obj, String pageName) {
        if (!initialized) {
            return;
        }
        // Non-empty page names get the Page_ prefix, e.g. "home" becomes "Page_home"; null or
        // empty is passed on unchanged.
        String realPage = pageName;
        if(!TextUtils.isEmpty(pageName)) {
            realPage = PAGE_PREFIX + pageName;
        }
        ATMPageTracker.a().a(obj, realPage);
    }

    @Override
    public void logErrorMessage(String page, String arg) {
        if (!initialized) {
            return;
        }
        ATMAnalytics.a(page, arg);
    }

    @Override
    public void logInfoMessage(String key, String value) {
        if (!initialized) {
            return;
        }
        ATMTracker.a().a(key, value);
    }

    @Override
    public void logNamedEvent(String page, String eventId, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        // Null args become an empty map, and the first argument gets the same Page_ rule as
        // logObjectWithTag before the event is built.
        if(args == null){
            args = new HashMap<String, String>(0);
        }
        String realPage = page;
        if(!TextUtils.isEmpty(page)) {
            realPage = PAGE_PREFIX + page;
        }
        try {
            ATMEvent event = new ATMEvent(2101, realPage, eventId, args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "onClickEvent:", e);
        }
    }

    @Override
    public void logWithLevel(int level, String page, String eventId, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        // level is used directly as the event's numeric id, where the other event methods use
        // fixed ids; page gets the Page_ rule.
        if(args == null) {
            args = new HashMap<String, String>(0);
        }
        String realPage = page;
        if(!TextUtils.isEmpty(page)) {
            realPage = PAGE_PREFIX + page;
        }
        try {
            ATMEvent event = new ATMEvent(level, realPage, eventId, args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "onClickEvent:", e);
        }

    }

    @Override
    public void logErrorWithArgs(String page, String eventId, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        // Same null-args and Page_ handling as logNamedEvent, with a fixed event id.
        if(args == null) {
            args = new HashMap<String, String>(0);
        }
        String realPage = page;
        if(!TextUtils.isEmpty(page)) {
            realPage = PAGE_PREFIX + page;
        }
        try {
            ATMEvent event = new ATMEvent(19999, realPage, eventId, args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "onCustomEvent:", e);
        }
    }

    @Override
    public void logDebug(String eventId, String arg, Map<String, String> args) {
        if (!initialized) {
            return;
        }
        // Starts from event_type=fail and monitorType=failEvent, then copies the caller's args
        // over them, so a caller key of the same name wins; e.g. args {error_code: "E1"} yields
        // three entries. The caller's map is not changed.
        HashMap<String, String> debugAttr = new HashMap<String, String>();
        debugAttr.put("event_type", "fail");
        debugAttr.put("monitorType", "failEvent");
        try {
            //补充参数
            if (args!=null&&debugAttr.size()>0){
                debugAttr.putAll(args);
            }
            ATMEvent event =
                    new ATMEvent(
                            Integer.parseInt("65505"),
                            eventId,
                            arg,
                            debugAttr);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "traceFail:", e);
        }
    }
    /**
     * 上报登录
     */
    public void reportLogin() {
        // Sends a fixed launch_status=login event; logMessageWithTag calls it after each message.
        if (!initialized) {
            return;
        }
        Map<String, String> args = new HashMap<>(1);
        args.put("launch_status", "login");
        try {
            /**
             * 登录：1007
             */
            ATMEvent event = new ATMEvent(Integer.parseInt("1007"), "active", "active", args);
            ATMAnalytics.a().a(event);
        } catch (Exception e) {
            GDLogUtil.error("trace.", TAG, "reportLogin:", e);
        }
    }
    @Override
    public void recordData(TraceData traceData) {
        // TraceData is not sent to the SDK, so logArgs, logStat and logMetric from
        // TraceServiceImpl end in this log line for this channel.
        GDLogUtil.info("trace.", TAG, "trace data");
    }
}
