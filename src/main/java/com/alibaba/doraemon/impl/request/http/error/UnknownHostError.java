package com.alibaba.doraemon.impl.request.http.error;

import com.alibaba.doraemon.impl.request.NetworkError;

/** The request's host could not be resolved. */
public class UnknownHostError extends NetworkError {
    public UnknownHostError(Throwable cause) {
        super(cause);
    }
}
