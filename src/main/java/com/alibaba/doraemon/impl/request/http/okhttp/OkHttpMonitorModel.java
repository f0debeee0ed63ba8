/*
 * Holds one OkHttp call's timings and outcome, filled field by field by OkHttpLog's callbacks and
 * then passed to OkHttpStatistic. The time fields hold SystemClock.elapsedRealtime milliseconds
 * and stay 0 for phases that did not run.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

/**
 * 用于okHttp请求过程监控的监控模型
 */
public class OkHttpMonitorModel {
    /**
     * Set by connectStart; CONNECTION_TYPE_REUSE only ever fills a type that is still empty.
     */
    public static final String CONNECTION_TYPE_NEW = "new";

    public static final String CONNECTION_TYPE_REUSE = "reuse";

    /**
     * Stays in code until the response headers arrive.
     */
    public static final int CODE_UNKNOWN  = -1000;

    /**
     * 请求的host
     */
    public String host;

    /**
     * 网络请求连接方式
     */
    public String connectionType;

    /**
     * 请求方式
     */
    public String method;

    public long startTime;

    public long dnsStartTime;

    public long dnsEndTime;

    public long connectStartTime;

    public long secureConnectionStartTime;

    public long secureConnectionEndTime;

    public long connectEndTime;

    public long requestHeaderStartTime;

    public long requestHeaderEndTime;

    public long requestBodyStartTime;

    public long requestBodyEndTime;

    public long responseHeaderStartTime;

    public long responseHeaderEndTime;

    public long responseBodyStartTime;

    public long responseBodyEndTime;

    public long endTime;

    public String callException;

    public boolean callSuccess;

    /**
     * 请求的结果返回码
     */
    public int code = CODE_UNKNOWN;

    /**
     * 请求的协议版本
     */
    public String protocol;
}
