/*
 * Receives the outcome of a JS call as a success flag plus a JsResult.
 */
package com.alibaba.android.dingtalk.extension.js;

public interface JsCallback {
    void onResult(boolean success, JsResult result);
}
