package com.alibaba.doraemon.impl.request;

/** No connection could be made to the server. */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
