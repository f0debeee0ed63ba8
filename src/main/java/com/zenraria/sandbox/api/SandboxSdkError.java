/*
 * Integer status codes for the sandbox SDK: zero for success and a distinct negative value for
 * each kind of failure.
 */
package com.zenraria.sandbox.api;

public class SandboxSdkError {
    public static final int SUCCESS = 0;

    // 输入参数错误
    public static final int PARAM_ERROR = -3;
    // 异常
    public static final int EXCEPTION = -2;

    public static final int METADATA_ERROR = -4;

    public static final int FAILED = -1;

    public static final int NOT_INIT_ERROR = -5;

}
