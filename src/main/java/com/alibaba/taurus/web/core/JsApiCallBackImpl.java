/*
 * Turns JS API outcomes into replies for an H5 page. Each outcome is packed into a JSON object
 * with an errorCode plus a result or errorMessage, and sent through the H5BridgeContext with the
 * callback kept, so one call can answer more than once. Successes use code "0"; onSuccessString
 * treats its argument as an error code and looks up localized text before going through onError.
 */
package com.alibaba.taurus.web.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.HashMap;
import java.util.Map;

public class JsApiCallBackImpl implements JsApiCallBack {

    /**
     * Maps error code strings to string resource ids; codes not listed give an empty message. All
     * ids but the storage-permission one come from this module's resources, that one from the
     * mpaas core resources.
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


            // 应用没有文件存储权限
            put("100005",
                com.alibaba.taurus.mpaas.core.R.string.web_js_api_response_app_no_sotrage_permission);
        }
    };

    /**
     * Reply channel; every send dereferences it, and only onSuccessString checks it for null
     * first.
     */
    private H5BridgeContext bridgeContext;

    public JsApiCallBackImpl(H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onSuccess(JSONObject result) {
        onSuccessObject(result);
    }

    @Override
    public void onSuccessObject(Object result) {
        // A null result is sent as an empty object, so the page always gets a result field.
        // Example: null gives errorCode "0" with result {}.
        JSONObject params = new JSONObject();
        params.put("errorCode", "0");
        Object tmpObj = result;
        if (tmpObj == null) {
            tmpObj = new JSONObject();
        }
        params.put("result", tmpObj);
        bridgeContext.sendBridgeResultWithCallbackKept(params);
    }

    @Override
    public void onSuccessString(String result) {
        // Example: "-1" with a live activity sends errorCode -1 and the user-cancel text; an
        // unlisted code, or no activity, sends an empty message.
        String emsg = "";
        if (RESPONSE_MESSAGES.containsKey(result) && bridgeContext != null && bridgeContext.getActivity() != null) {
            emsg = bridgeContext.getActivity().getString(RESPONSE_MESSAGES.get(result));
        }
        onError(result, emsg);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        JSONObject params = new JSONObject();
        params.put("errorCode", errorCode);
        params.put("errorMessage", errorMessage);
        bridgeContext.sendBridgeResultWithCallbackKept(params);
    }

    @Override
    public void onErrorWithData(String errorCode, String errorMessage, JSONObject data) {
        // Unlike onSuccessObject, a null data is put as given, with no empty-object substitution.
        JSONObject params = new JSONObject();
        params.put("errorCode", errorCode);
        params.put("errorMessage", errorMessage);
        params.put("result", data);
        bridgeContext.sendBridgeResultWithCallbackKept(params);
    }

    @Override
    public void onEvent(JSONObject result) {
        // Forwards the caller's object unchanged, without adding an errorCode.
        bridgeContext.sendBridgeResultWithCallbackKept(result);
    }

}
