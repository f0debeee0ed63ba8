/*
 * Lists the operations callers use to reach crash reporting: initializing and attaching a context,
 * enabling and disabling, adding and reading report properties, extras and tags, registering crash
 * callbacks and send listeners, and reading stored reports, cache state and the SDK version.
 */
package com.alibaba.taurus.motu.crashreporter;

import android.content.Context;

import com.alibaba.taurus.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.List;

/**
 * 调用CrashReporter的代码， 请一律调用本类。
 */
public interface CrashReportProxy {

    /**
     * 向初始化返回的Crash信息中加入自定义字段
     *
     * @param property 要添加的自定义属性
     */
    public void addProperty(Propertys.Property property);

    /**
     * 设置自定义捕获crash的回调
     */
    public void setCrashCaughtListener(IUTCrashCaughtListener crashCaughtListener);

    /**
     * 移除crash上报发送监听器
     */
    public void removeSendListener(ICrashReportSendListener crashReportSendListener);

    public void disable();

    /**
     * Returns a raw List; the element type is not declared in this interface.
     */
    public List getCrashReports();

    /**
     * 向Crash报告加入扩展字段
     */
    public void putProperty(String key, String value);

    public void clearCache();

    public void attachContext(Context context);

    /**
     * 添加crash上报发送监听器
     */
    public void addSendListener(ICrashReportSendListener crashReportSendListener);

    /**
     * 用来监听Crash
     */
    public void setCrashHandler(UTCrashHandlerWapper crashHandler);

    public String getProperty(String key);

    /**
     * 初始化Crash上报
     *
     * @param context 当前Application的context环境
     */
    void initialize(Context context, String taobaoAppId, String appVersion, String appSubVersion, String channel, Configuration configuration);

    public void setTag(String tag);

    /**
     * 获取抓取崩溃时的额外参数
     */
    public String getExtra(String key);

    String getSdkVersion();

    public void enable();
}
