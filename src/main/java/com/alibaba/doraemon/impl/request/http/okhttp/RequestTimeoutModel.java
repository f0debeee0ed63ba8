/*
 * Carries a request's connect and read budgets in milliseconds, together with retry counters, so
 * the connect budget can be split across attempts.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

/**
 * 用于描述请求超时时间
 */
public class RequestTimeoutModel {

    /**
     * 最小连接超时时间，单位ms
     */
    private static final int CONNECTION_TIME_OUT_MIN = 3000;

    /**
     * 连接超时时间
     */
    public int connectionTimeout;

    /**
     * 服务器读取超时时间
     */
    public int readTimeout;

    /**
     * 已经重试的次数
     */
    public int retryTimes;

    /**
     * 最大可请求次数
     * 用于把总的连接超时时间分配到每次请求上
     */
    public int canRetryCount;

    public RequestTimeoutModel(int connectionTimeout, int readTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * With one allowed attempt or fewer, the whole budget is used. Otherwise the first attempt
     * gets 3000 ms and later ones share the rest, with a floor of 3000 ms. Example: 15000 ms with
     * canRetryCount 3 gives 3000, then (15000-3000)/2 = 6000 per retry; 5000 ms gives max(1000,
     * 3000) = 3000.
     */
    public int getSmartConnectionTimeout() {
        if (canRetryCount <= 1) {
            return connectionTimeout;
        } else {
            if (retryTimes == 0) {
                return CONNECTION_TIME_OUT_MIN;
            } else {
                return Math.max((connectionTimeout - CONNECTION_TIME_OUT_MIN) / (canRetryCount - 1),
                                CONNECTION_TIME_OUT_MIN);
            }
        }
    }

    @Override
    public String toString() {
        return "RequestTimeoutModel{" +
               "connectionTimeout=" + connectionTimeout +
               ", readTimeout=" + readTimeout +
               ", retryTimes=" + retryTimes +
               ", canRetryCount=" + canRetryCount +
               '}';
    }
}
