/*
 * Exposes the voice-to-text JS API methods to the web container by combining a list of method
 * handlers. The container reads the combined names from getApiNameList, then sends each call
 * through process, where the first handler whose canHandle accepts the name runs it.
 */
package com.alibaba.taurus.ai.agent.kit.jsapi;

import android.text.TextUtils;

import com.alibaba.taurus.ai.agent.kit.jsapi.record.RecordJsMethodHandler;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class AIAgentJsServiceImpl implements JsApiService {
    /**
     * Order matters: process stops at the first handler that accepts a name, so an earlier handler
     * hides a later one that claims the same name.
     */
    private ArrayList<JsMethodHandler> handlers = new ArrayList<>();

    public AIAgentJsServiceImpl() {
        handlers.add(new RecordJsMethodHandler());
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiNames = new ArrayList<>();
        for (JsMethodHandler handler : this.handlers) {
            apiNames.addAll(handler.getApiNames());
        }
        return apiNames;
    }

    @Override
    public boolean process(String apiMethod,  JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiMethod)) {
            return false;
        }

        if (jsApiContext == null) {
            return false;
        }

        for (JsMethodHandler handler : this.handlers) {
            if (handler.canHandle(apiMethod)) {
                handler.handle(apiMethod, jsApiContext, jsApiCallBack);
                return true;
            }
        }

        return false;
    }
}
