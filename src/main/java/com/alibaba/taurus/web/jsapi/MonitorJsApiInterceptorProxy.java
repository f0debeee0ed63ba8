/*
 * Wraps an interceptor so the callback it receives is a new monitoring proxy, giving intercepted
 * calls the same recording and main-thread check as service calls.
 */
package com.alibaba.taurus.web.jsapi;

public class MonitorJsApiInterceptorProxy implements JsApiInterceptor {
    private final JsApiInterceptor delegate;

    public MonitorJsApiInterceptorProxy(JsApiInterceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean intercept(String apiName, JsApiContext context, JsApiCallBack callback) {
        return delegate.intercept(apiName, context, new MonitorJsApiCallbackProxy(apiName, context, callback));
    }
}
