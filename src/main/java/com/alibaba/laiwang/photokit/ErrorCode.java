/*
 * Holds the error codes as string constants, where each value is its own digits, and a prefix for
 * parameter error messages.
 */
package com.alibaba.laiwang.photokit;

/**
 * 错误码定义
 */
public class ErrorCode
{
    public static final String CODE_100000 = "100000";

    public static final String CODE_100001 = "100001";

    public static final String CODE_100002 = "100002";

    public static final String CODE_100003 = "100003";

    public static final String CODE_100004 = "100004";

    /**
     * Ends with a space so that the detail text can be appended straight after it.
     */
    public static final String PARAMETER_ERROR_PREFIX = "PARAMETER_ERR: ";
}
