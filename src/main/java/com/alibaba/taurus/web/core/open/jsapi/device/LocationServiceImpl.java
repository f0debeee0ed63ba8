/*
 * Takes the getLocation call from web pages: process accepts only that exact name and passes it to
 * a method that logs the call and reports it handled.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

public class LocationServiceImpl implements JsApiService {
    private static final String logTag = "LocationServiceImpl";

    public static final String locationApiName = "getLocation";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(locationApiName);
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Calling equals on the constant makes a null apiName return false instead of throwing.
        if (locationApiName.equals(apiName)) {
            return interceptGetLocation(jsApiContext, jsApiCallBack);
        }
        return false;
    }

    private boolean interceptGetLocation(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Logs at error level and returns true; no callback is invoked, so the page gets no result
        // from here.
        MpaasLogger.logError(locationApiName, "getLocation is interceptor");
        return true;
    }
}
