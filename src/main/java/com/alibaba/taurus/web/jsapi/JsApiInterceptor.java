package com.alibaba.taurus.web.jsapi;

/**
 * Runs before a JS API reaches its service. Returning true means the call was handled here and
 * goes no further.
 */
public interface JsApiInterceptor {
    boolean intercept(String apiName, JsApiContext context, JsApiCallBack callBack);
}
