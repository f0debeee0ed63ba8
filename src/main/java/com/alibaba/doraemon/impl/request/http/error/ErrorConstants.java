package com.alibaba.doraemon.impl.request.http.error;

/**
 * Http Error 常量类
 */
public class ErrorConstants {

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = -1000;

    /**
     * host 无法解析时的错误码
     */
    public static final int ERROR_CODE_UNKNOWN_HOST = 400;

    /**
     * host 无法解析时的错误信息
     */
    public static final String ERROR_MSG_UNKNOWN_HOST = "unknown host";

}
