/*
 * Gives mini-app bridge calls the same reply shapes as JsApiCallBackImpl: each outcome becomes a
 * JSON object with errorCode and result or errorMessage, sent through a BridgeCallback via
 * sendJSONResponse. Error text is read through the application context rather than an activity.
 * The code table has no storage-permission entry.
 */
package com.alibaba.taurus.web.core;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

import java.util.HashMap;
import java.util.Map;

public class MiniAppJsApiCallBackImpl implements JsApiCallBack {

    /**
     * Error code to string resource id; codes not listed, including 100005, yield an empty
     * message.
     */
    private static final Map<String, Integer> RESPONSE_MESSAGES = new HashMap<String, Integer>() {

        {
            // 非法请求
            put("4", R.string.js_api_response_illegal_invoke);
            // 参数非法
            put("2", R.string.js_api_response_params_invalid);
            // 用户取消
            put("-1", R.string.js_api_response_user_cancel);
            // 未知错误
            put("3", R.string.js_api_response_unknown_error);
            // 网络错误
            put("25", R.string.js_api_response_network_error);
            // 创建会话错误
            put("6",
                    R.string.js_api_response_create_conversation_error);
            // 权限不足
            put("7",
                    R.string.js_api_response_no_permission);

            put("9",
                    R.string.js_api_response_server_response_error);

            // 应用不存在
            put("100002",
                    R.string.js_api_response_app_not_exist);


        }
    };

    /**
     * Target of every reply; only onSuccessString checks it for null before the lookup.
     */
    private BridgeCallback bridgeCallback;

    public MiniAppJsApiCallBackImpl(BridgeCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        onSuccessObject(result);
    }

    @Override
    public void onSuccessObject(Object result) {
        JSONObject params = new JSONObject();
        params.put("errorCode", "0");
        // Null becomes an empty object so result is always present.
        Object tmpObj = result;
        if (tmpObj == null) {
            tmpObj = new JSONObject();
        }
        params.put("result", tmpObj);
        bridgeCallback.sendJSONResponse(params);
    }

    @Override
    public void onSuccessString(String result) {
        // Example: "25" sends errorCode 25 with the network-error text from the application
        // resources; "0" or any unlisted code sends an empty message. The reply always goes
        // through onError.
        String emsg = RESPONSE_MESSAGES.containsKey(result) && bridgeCallback != null ? DinggovAppContext.getApplication().getString(RESPONSE_MESSAGES.get(result)) : "";
        onError(result, emsg);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        JSONObject params = new JSONObject();
        params.put("errorCode", errorCode);
        params.put("errorMessage", errorMessage);
        bridgeCallback.sendJSONResponse(params);
    }

    @Override
    public void onErrorWithData(String errorCode, String errorMessage, JSONObject data) {
        // data is passed through even when null.
        JSONObject params = new JSONObject();
        params.put("errorCode", errorCode);
        params.put("errorMessage", errorMessage);
        params.put("result", data);
        bridgeCallback.sendJSONResponse(params);
    }

    @Override
    public void onEvent(JSONObject result) {
        // Sends the caller's object exactly as given.
        bridgeCallback.sendJSONResponse(result);
    }

}
