/*
 * String error codes, where the unknown-error code and the default code share one value.
 */
package com.alibaba.taurus.user.interfaze.constant;

public class ErrorCode {

    /**
     * 服务未知错误
     */
    public static final String UNKNOWN_ERROR_CODE = "2980";

    /**
     * 默认错误码
     */
    public static final String DEFAULT_ERROR_CODE = "2980";
}
