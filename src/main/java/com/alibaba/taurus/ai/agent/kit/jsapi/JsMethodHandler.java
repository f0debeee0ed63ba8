/*
 * Contract for one group of JS API methods: getApiNames lists them, canHandle matches a name and
 * handle runs it.
 */
package com.alibaba.taurus.ai.agent.kit.jsapi;

import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import java.util.List;

public interface JsMethodHandler {
    void handle(String apiMethod, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack);

    boolean canHandle(String apiMethodName);

    List<String> getApiNames();
}
