package com.alibaba.doraemon.impl.request.http.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Applies the request's RequestTimeoutModel (its share of the connect timeout, and the read timeout) to its call. */
public class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestTimeoutModel timeout = chain.request().tag(RequestTimeoutModel.class);
        if (timeout == null) {
            return chain.proceed(chain.request());
        }
        return chain.withConnectTimeout(timeout.getSmartConnectionTimeout(), TimeUnit.MILLISECONDS)
                .withReadTimeout(timeout.readTimeout, TimeUnit.MILLISECONDS)
                .proceed(chain.request());
    }
}
