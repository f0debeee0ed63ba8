package com.alibaba.taurus.web.jsapi;

import com.alibaba.fastjson.JSONObject;

/**
 * Only onSuccess and onError must be implemented; the other callbacks do nothing by default.
 */
public interface JsApiCallBack {
    void onSuccess(JSONObject result);

    default void onSuccessString(String result) {
    }

    default void onSuccessObject(Object result) {
    }

    void onError(String error, String message);

    default void onErrorWithData(String error, String message, JSONObject result) {
    }

    default void onEvent(JSONObject event) {
    }
}
