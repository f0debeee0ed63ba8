package com.alibaba.taurus.web.core.open.jsapi.monitor;

import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Collections;
import java.util.List;

/**
 * Registered by DefaultJsApiServiceBasket. Nothing in the program names the page APIs that this
 * service answers, so it lists none and handles no call.
 */
public class MonitorImpl implements JsApiService {

    @Override
    public List<String> getApiNameList() {
        return Collections.emptyList();
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        return false;
    }
}
