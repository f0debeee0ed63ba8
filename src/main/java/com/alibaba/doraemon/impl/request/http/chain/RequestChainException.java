package com.alibaba.doraemon.impl.request.http.chain;

/** The interceptor chain is built wrong (a link called next without one). */
public class RequestChainException extends RuntimeException {
    public RequestChainException(String message) {
        super(message);
    }
}
