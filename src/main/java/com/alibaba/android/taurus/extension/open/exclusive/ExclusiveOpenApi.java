/*
 * Registers one open API and, when it is called, turns the request's string parameters "method",
 * "path" and "params" into an asynchronous network call. Method and path are checked first, and
 * params, if given, is parsed as a JSON object into a flat string map. A NetworkRequest is then
 * built with GET or POST, those parameters, the path and a "bundleId" header. It is sent through
 * the platform NetworkService, and the string result or the network error is relayed to the
 * caller's callback. Errors found before sending are reported with code "2".
 */
package com.alibaba.android.taurus.extension.open.exclusive;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.HashMap;
import java.util.Map;

public class ExclusiveOpenApi extends OpenApiModule {

    /**
     * Name under which this module's one API is declared.
     */
    public static final OpenApi API_START_REQUEST = new OpenApi("dingtalk.exclusive.startRequest");

    private static final String API_KEY_METHOD = "method";
    private static final String API_KEY_PATH = "path";
    private static final String API_KEY_PARAMS = "params";

    @Override
    public void init() {
        // Adds API_START_REQUEST, the only API this module registers.
        addApi(API_START_REQUEST);
    }

    @Override
    public void process(final String bundleId, ApiRequest request, final ApiCallback<ApiResponse> callback) {
        // 获取方法
        String method = request.params.get(API_KEY_METHOD);
        // 获取path
        String path = request.params.get(API_KEY_PATH);
        // 获取请求参数
        String paramsString = request.params.get(API_KEY_PARAMS);
        // Method and path are required, so an absent or empty value stops here with code "2"
        // before any network work starts.
        if (TextUtils.isEmpty(method)) {
            callback.onException("2", "method is null!");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            callback.onException("2", "path is null!");
            return;
        }
        // Params is optional, and an absent value means the request carries no parameters.
        if (TextUtils.isEmpty(paramsString)) {
            paramsString = "";
        }
        Map<String, String> paramsMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(paramsString)) {
                // Params must be a JSON object string, and each top-level value is stored as its
                // string form; for example {"a":1,"b":"x"} becomes a -> "1" and b -> "x".
                JSONObject paramJson = JSON.parseObject(paramsString);
                for (String key : paramJson.keySet()) {
                    paramsMap.put(key, paramJson.getString(key));
                }
            }
        } catch (Exception e) {
            // Text that cannot be parsed aborts the call with code "2" and echoes the raw params
            // text back.
            callback.onException("2", "invalid params: " + paramsString);
            return;
        }
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        // Only "get", in any letter case, selects GET, and any other method text, such as "put",
        // is sent as POST.
        if (method.equalsIgnoreCase("get")) {
            requestBuilder.setMethod("GET");
        } else {
            requestBuilder.setMethod("POST");
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            requestBuilder.addParam(entry.getKey(), entry.getValue());
        }
        NetworkService service = BundlePlatform.getService(NetworkService.class);
        // The caller's bundleId goes along as a "bundleId" header beside the path and parameters.
        NetworkRequest networkRequest = requestBuilder.setPath(path).addHeader("bundleId", bundleId).build();
        // The body is asked for as a raw String and passed unchanged as the ApiResponse result,
        // while network errors keep their own code and message.
        service.sendAsync(networkRequest, String.class, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(new ApiResponse(result));
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                callback.onException(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
            }
        });
    }
}
