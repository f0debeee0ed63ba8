package com.alibaba.android.dingtalkbase.dialog;

/** A fault that a debug or gray build stops on, so that developers see it. */
public class DebugDevException extends RuntimeException {

    public DebugDevException(String message) {
        super(message);
    }

    public DebugDevException(String message, Throwable cause) {
        super(message, cause);
    }
}
