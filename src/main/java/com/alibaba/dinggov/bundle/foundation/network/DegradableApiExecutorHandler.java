package com.alibaba.dinggov.bundle.foundation.network;

import com.alibaba.dinggov.foundation.network.ApiExecutor;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;

/** Lets the caller cancel a running request; without an executor, cancel does nothing. */
class DegradableApiExecutorHandler implements ApiExecutorHandler {

    private final ApiExecutor executor;

    DegradableApiExecutorHandler(ApiExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void cancel() {
        if (executor != null) {
            executor.cancel();
        }
    }
}
