package com.alibaba.dinggov.taurus.network.interceptor;

import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.taurus.network.InterceptorManager;
import com.alibaba.dinggov.taurus.network.LocalErrorCode;
import com.alibaba.dinggov.taurus.network.result.Result;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;

/**
 * Runs a request through the registered interceptors in order: each one gets a chain positioned
 * after itself, and the last one (ConnectInterceptor) performs the call. The chain carries the
 * executor and request tag that the call is registered under, so it can be cancelled.
 */
public class RealInterceptorChain implements NetworkInterceptor.Chain {

    private final IRequest request;
    private final String requestTag;
    private final ApiExecutorHandler executorHandler;
    private final int index;

    public RealInterceptorChain(IRequest request, String requestTag, ApiExecutorHandler executorHandler, int index) {
        this.request = request;
        this.requestTag = requestTag;
        this.executorHandler = executorHandler;
        this.index = index;
    }

    @Override
    public IRequest request() {
        return request;
    }

    /** An empty interceptor list, or one that does not end in a call, gives INTERCEPTOR_ERROR. */
    @Override
    public IResult proceed(IRequest request) {
        if (index >= InterceptorManager.getInterceptorCount()) {
            return Result.ofError(LocalErrorCode.INTERCEPTOR_ERROR, "no interceptor performed the call");
        }
        NetworkInterceptor next = InterceptorManager.getInterceptor(index);
        return next.intercept(new RealInterceptorChain(request, requestTag, executorHandler, index + 1));
    }

    public String getRequestTag() {
        return requestTag;
    }

    public ApiExecutorHandler getExecutorHandler() {
        return executorHandler;
    }
}
