/*
 * JS API interceptor that returns false for every API name and ignores its context and callback.
 */
package com.alibaba.taurus.web.open;

import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;

public class FlavorJsApiInterceptor implements JsApiInterceptor {
    public static final String TAG = "FlavorJsApiInterceptor";

    @Override
    public boolean intercept(String apiName, JsApiContext jsApiContext, JsApiCallBack callback) {

        // The result does not depend on apiName, so the answer is the same for every call.
        return false;
    }
}
