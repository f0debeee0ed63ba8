/*
 * String keys for a header that marks whether a request travels over LWP or plain HTTP.
 */
package com.alibaba.dinggov.taurus.network.constant;

public interface Constants {

    /**
     * 标识请求类型的头部。
     */
    String REQUEST_TYPE_HEADER = "Request-Type";

    /**
     * LWP请求标记
     */
    String LWP_TYPE = "lwp";

    /**
     * HTTP请求标记
     */
    String HTTP_TYPE = "http";
}
