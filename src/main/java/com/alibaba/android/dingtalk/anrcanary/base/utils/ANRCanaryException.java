package com.alibaba.android.dingtalk.anrcanary.base.utils;

/**
 * A misuse or internal failure of the ANR canary; thrown only in debug builds, logged otherwise.
 */
public class ANRCanaryException extends RuntimeException {
    public ANRCanaryException(String message) {
        super(message);
    }

    public ANRCanaryException(Throwable cause) {
        super(cause);
    }
}
