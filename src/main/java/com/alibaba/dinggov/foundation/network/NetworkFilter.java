package com.alibaba.dinggov.foundation.network;

/** Changes an outgoing request before it is signed and sent; returns the request to send. */
public interface NetworkFilter<T> {
    T apply(T request);
}
