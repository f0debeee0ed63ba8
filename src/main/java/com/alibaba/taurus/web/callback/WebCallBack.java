package com.alibaba.taurus.web.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of an event sent to a page. The container reports a failure through onFail; a callback
 * that implements onError instead receives it there.
 */
public interface WebCallBack {
    void onSuccess(JSONObject result);

    default void onFail(String errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    default void onError(String errorCode, String errorMsg) {
    }
}
