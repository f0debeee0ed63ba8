package com.alibaba.dinggov.foundation.network;

import com.alibaba.dinggov.foundation.network.interceptor.RequestInterceptor;

/** One request run on an executor thread, with the gateway interceptor it goes through. */
public abstract class ApiExecutor implements Runnable {

    public abstract void cancel();

    public abstract void setRequestInterceptor(RequestInterceptor requestInterceptor);
}
