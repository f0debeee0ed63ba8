/*
 * Keeps an older tracing API callable: each method either forwards its arguments to one TraceUtils
 * method or does nothing more, and every public method except getInstance reports its own use
 * through logDeprecatedCall. The tag reported is a fixed string per method that often differs from
 * the method name, so anything grouping these reports must match those strings. Instance methods
 * are reached through a lazily created singleton; the static ones need no instance.
 */
package com.alibaba.taurus.android.trace;

import android.app.Application;
import android.content.Context;

import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 已废弃的 Trace 接口，调用仅转发给 TraceUtils 并记录废弃调用
 */
@Deprecated
public class TraceInterface {

    private static final String TAG = "TraceInterface";

    private volatile static boolean initialized = false;

    private volatile static boolean debugMode = false;

    private TraceInterface() {
    }

    /**
     * 获取类的单例实体
     *
     * @return TraceInterface单例
     */
    public static TraceInterface getInstance() {
        // The holder class is initialized on the first call, giving one lazily created instance
        // without locking.
        return InstanceHolder.INSTANCE;
    }

    // 已废弃，仅记录调用
    public static void setHttpsHost(Context application, String host) {
        // Both arguments are ignored; the tag sent is "setHost4Https".
        logDeprecatedCall("setHost4Https");
    }

    // 已废弃，仅记录调用
    public static void clearHttpsHost(Context application) {
        logDeprecatedCall("clearHost4Https");
    }

    // 已废弃，仅记录调用
    public static void initLegacy(Application application, String appKey_r, String appkey_t, String appKey_m, String appKey_x) {
        // None of the init variants forward their keys or host; they only report tags such as
        // "init1" and "initWithHost".
        logDeprecatedCall("init1");
    }

    // 已废弃，仅记录调用
    public static void initWithHost(Application application, String appKey_r, String appkey_t, String appKey_m, String appKey_x, String host_r, boolean traceEnv) {
        logDeprecatedCall("initWithHost");
    }

    private static void reportInit() {
        logDeprecatedCall("init");
    }

    // 已废弃，仅记录调用
    public static void setDebug(boolean debug) {

        logDeprecatedCall("debug");
    }

    // 页面参数生命周期 /** 跳过设置下一个页面参数生命周期 */
    public void skipPage(Object object) {
        TraceUtils.logInfo(object);
        logDeprecatedCall("skipPage");
    }

    // 页面出现生命周期
    public void pageAppear(Object object) {
        TraceUtils.logObject(object);
        logDeprecatedCall("pageAppear");
    }

    // 页面消失生命周期
    public void pageDisappear(Object object) {
        // The disappear event goes through TraceUtils.logError, and the reported tag is spelled
        // "pageDisAppear".
        TraceUtils.logError(object);
        logDeprecatedCall("pageDisAppear");
    }

    // 设置下一个页面的扩展属性
    public void updateNextPageProperties(Object page, Map<String, String> properties) {
        TraceUtils.logObjectWithArgs(page, properties);

        // Reported as "updateNextPageProperties2", while setNextPageProperties below reports
        // "updateNextPageProperties1" and forwards nothing.
        logDeprecatedCall("updateNextPageProperties2");
    }

    /**
     * 设置下一个页面的扩展属性，已废弃，仅记录调用
     */
    public void setNextPageProperties(Map<String, String> properties) {
        logDeprecatedCall("updateNextPageProperties1");
    }

    // 更新页面名称
    public void updatePageName(Object object, String pageName) {
        TraceUtils.logObjectWithTag(object, pageName);
        logDeprecatedCall("updatePageName");
    }

    // 更新用户信息
    public void updateUserAccount(String nick, String account) {
        TraceUtils.logErrorMessage(nick, account);
        logDeprecatedCall("updateUserAccount");
    }

    // 设置公共参数
    public void setGlobalProperty(String key, String value) {
        TraceUtils.logInfoMessage(key, value);
        logDeprecatedCall("setGlobalProperty");
    }

    // 点击事件
    public void onClickEventSimple(String eventType, String id) {
        // Delegating to onClickEvent reports "onClickEvent" first and then "onClickEvent1", so one
        // call produces two deprecation events.
        onClickEvent(eventType, id, null);
        logDeprecatedCall("onClickEvent1");
    }

    // 点击事件
    public void onClickEvent(String eventType, String id, Map<String, String> properties) {
        TraceUtils.logNamedEvent(eventType, id, properties);
        logDeprecatedCall("onClickEvent");
    }

    // 系统诊断事件
    public void sendEvent(int logLevel, String eventType, String id, Map<String, String> properties) {
        // 日志 log 等级
        TraceUtils.logWithLevel(logLevel, eventType, id, properties);
        // logLevel is passed through unchanged; no range is checked here.
        logDeprecatedCall("sendEvent1");
    }

    // 自定义计数、使用埋点
    public void onCustomEvent(String key) {
        // Passes key as the id with a null key and null properties; the call reports
        // "onCustomEvent2" and then "onCustomEvent3".
        onCustomEventDetailed(null, key, null);
        logDeprecatedCall("onCustomEvent3");
    }

    // 自定义计数、使用埋点
    public void onCustomEventWithProperties(String key, Map<String, String> properties) {
        Map<String, String> propertiesTemp = properties;
        // Null properties become an empty map here, unlike onCustomEvent, which passes null
        // through.
        if (properties == null) {
            propertiesTemp = new HashMap<>(0);
        }
        onCustomEventDetailed(null, key, propertiesTemp);
        logDeprecatedCall("onCustomEvent1");
    }

    // 自定义计数、使用埋点
    public void onCustomEventDetailed(String key, String id, Map<String, String> properties) {
        TraceUtils.logErrorWithArgs(key, id, properties);
        logDeprecatedCall("onCustomEvent2");
    }

    // 已废弃，仅记录调用
    public void traceFail(String eventType, String id, Map<String, String> properties) {
        // Only reports the tag; nothing about the failure is forwarded.
        logDeprecatedCall("traceFail");
    }

    // spm 链路计数
    public void traceSuccess(String eventType, String id, Map<String, String> properties) {
        TraceUtils.logWarning(eventType, id, properties);
        logDeprecatedCall("traceSuccess");
    }

    // 统计计数
    public void commitCount(String eventType, String measure, long value) {
        // Both commitCount variants forward to TraceUtils.logDuration overloads, the second also
        // passing properties.
        TraceUtils.logDuration(eventType, measure, value);
        logDeprecatedCall("commitCount1");
    }

    // 统计计数
    public void commitCountWithArgs(String eventType, String measure, long value, Map<String, String> properties) {
        TraceUtils.logDuration(eventType, measure, value, properties);
        logDeprecatedCall("commitCount2");
    }

    // 自定义统计上报
    public void commitCountValues(String eventType, String measure, Map<String, Long> values, Map<String, String> properties) {
        TraceUtils.logCounters(eventType, measure, values, properties);
        logDeprecatedCall("commitCount3");
    }

    /**
     * 业务相关的数据上报
     *
     * @param measure    模块名
     * @param monitorPoint   监控点
     * @param properties   需上报的数据
     */
    public void reportCustomBizEvent(String measure, String monitorPoint, Map<String, String> properties) {
        TraceUtils.logInfoWithArgs(measure, monitorPoint, properties);

        logDeprecatedCall("reportCustomBizEvent");
    }

    public void registerFilteredErrorCode(String pageName, String eventId, String errorCode) {
        // Unlike the other methods, this one reports before forwarding, so the deprecation event
        // is sent even if the forwarding call throws.
        logDeprecatedCall("registerFilteredErrorCode");
        TraceUtils.logEvent(pageName, eventId, errorCode);
    }

    // 已废弃，仅记录调用
    public void traceIMFullLinkData(String measure, String monitorPoint) {
        logDeprecatedCall("traceIMFullLinkData");
    }

    // 记录废弃接口的调用
    private static void logDeprecatedCall(String method) {
        // All deprecation reports share the event type "trace_deprecated", with the tag as id and
        // no properties.
        TraceUtils.traceEvent("trace_deprecated", method, null);
    }

    private void applyDebugFlag(boolean debug) {
    }

    // 单例
    static class InstanceHolder {
        static final TraceInterface INSTANCE = new TraceInterface();

        private InstanceHolder() {
        }
    }
}
