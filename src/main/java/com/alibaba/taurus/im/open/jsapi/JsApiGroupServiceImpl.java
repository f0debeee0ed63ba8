package com.alibaba.taurus.im.open.jsapi;

import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Collections;
import java.util.List;

/**
 * The group chat JS API service that the IM activators add to the web service and the IM basket
 * lists. No page or light app of this program calls a group JS API by name, so it declares none
 * and handles no call.
 */
public class JsApiGroupServiceImpl implements JsApiService {

    @Override
    public List<String> getApiNameList() {
        return Collections.emptyList();
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        return false;
    }
}
