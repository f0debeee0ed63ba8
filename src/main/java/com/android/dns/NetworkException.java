package com.android.dns;

/**
 * 网络异常: a request that could not reach its server or got no usable answer.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
