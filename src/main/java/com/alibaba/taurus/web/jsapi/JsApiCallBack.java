package com.alibaba.taurus.web.jsapi;

import com.alibaba.fastjson.JSONObject;

/**
 * Only onSuccess and onError must be implemented; the other callbacks do nothing by default,
 * and the short error forms hand on to onSuccessString and onError.
 */
public interface JsApiCallBack {
    void onSuccess(JSONObject result);

    default void onSuccessString(String result) {
    }

    default void onSuccessObject(Object result) {
    }

    void onError(String error, String message);

    /**
     * An error given by its code alone answers as onSuccessString does: with the message that
     * belongs to the code.
     */
    default void onError(String error) {
        onSuccessString(error);
    }

    default void success(JSONObject result) {
        onSuccess(result);
    }

    default void success(Object result) {
        onSuccessObject(result);
    }

    default void fail(String error) {
        onSuccessString(error);
    }

    default void fail(String error, String message) {
        onError(error, message);
    }

    default void onErrorWithData(String error, String message, JSONObject result) {
    }

    default void onEvent(JSONObject event) {
    }

    /** The user cancelled: answers with the cancel code "-1". */
    default void onCancel() {
        onSuccessString("-1");
    }
}
