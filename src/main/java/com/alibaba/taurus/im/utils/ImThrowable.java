package com.alibaba.taurus.im.utils;

/** An IM failure that carries the error code callers branch on. */
public class ImThrowable extends Exception {
    public final String errorCode;

    public ImThrowable(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
