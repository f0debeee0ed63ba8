/*
 * Handler for one notification-center API, registered under its getPath value and invoked with the
 * call's params.
 */
package com.alibaba.taurus.web.core.notificationcenter.apihandler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

public interface ApiHandler {

    String getPath();

    void handle(JSONObject params, JsApiCallBack jsApiCallBack);
}
