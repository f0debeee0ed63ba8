package com.alibaba.dinggov.taurus.network.exception;

/**
 * Thrown by the gateway parser when a request is to be retried: " -4" after a clock correction
 * (playload holds the server time offset), " -3" otherwise, or the gateway's code of an expired
 * token.
 */
public class RetryException extends RuntimeException {
    public final String errorCode;
    public Object playload;

    public RetryException(String errorCode) {
        this(errorCode, null);
    }

    public RetryException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
