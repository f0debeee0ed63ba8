/*
 * Answers the /notification/refresh API by reading the cached payload for the requested bizChannel
 * from the data center of AppServerProxy.
 */
package com.alibaba.taurus.web.core.notificationcenter.apihandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.notificationcenter.AppServerProxy;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

public class NotificationRefreshHandler implements ApiHandler {

    @Override
    public void handle(JSONObject params, JsApiCallBack jsApiCallBack) {
        // Without a callback there is nothing to reply to, so the call is dropped.
        if (jsApiCallBack == null) {
            return;
        }
        if (params != null) {
            String bizChannel = params.getString("bizChannel");
            String payload = AppServerProxy.getInstance().getDataCenter().getPayload(bizChannel);

            // An unknown channel yields null and gets an empty object. With payload abc cached for
            // refresh, bizChannel refresh returns {"data":"abc"}.
            if (TextUtils.isEmpty(payload)) {
                jsApiCallBack.onSuccess(new JSONObject());
            } else {
                jsApiCallBack.onSuccess(buildResponse(payload));
            }
        } else {
            // Missing params get error code 1 rather than an empty success.
            jsApiCallBack.onError("1", "params is emtpy!");
        }
    }

    private JSONObject buildResponse(String payload) {
        JSONObject data = new JSONObject();
        data.put("data", payload);
        return data;
    }

    @Override
    public String getPath() {
        return "/notification/refresh";
    }
}
