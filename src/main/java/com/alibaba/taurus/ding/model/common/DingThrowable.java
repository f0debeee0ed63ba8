/*
 * Wraps an error code and message as public fields. Neither is passed to Throwable, so getMessage
 * stays null.
 */
package com.alibaba.taurus.ding.model.common;

public class DingThrowable extends Throwable{
    public final String errorCode;
    public final String errorMsg;

    public DingThrowable(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
