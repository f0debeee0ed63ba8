package com.android.dns;

/**
 * 服务异常: the server answered, but with an error.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
