package com.alibaba.alimei.framework.exception;

import com.alibaba.alimei.framework.SDKError;

/** A failure of a cloud space job: its error, and the failure that caused it when there is one. */
public class AlimeiSdkException extends Exception {

    private AlimeiSdkException(SDKError error, Throwable cause) {
        super(error == null ? (cause == null ? null : cause.getMessage()) : error.name(), cause);
    }

    public static AlimeiSdkException buildSdkException(SDKError error) {
        return new AlimeiSdkException(error, null);
    }

    public static AlimeiSdkException buildSdkException(SDKError error, Throwable cause) {
        return new AlimeiSdkException(error, cause);
    }

    /** The exception itself when it is one, else one without an error that wraps it. */
    public static AlimeiSdkException buildSdkException(Throwable cause) {
        return cause instanceof AlimeiSdkException ? (AlimeiSdkException) cause : new AlimeiSdkException(null, cause);
    }
}
