package com.alibaba.dinggov.foundation.network;

/** Handle of a request that was sent; cancel() drops its result. */
public interface ApiExecutorHandler {
    void cancel();
}
