/*
 * Plain holder for what a JsCallback receives: the data object plus an error code and message.
 */
package com.alibaba.android.dingtalk.extension.js;

import org.json.JSONObject;

public class JsResult {
    public JSONObject data;
    public int errCode;
    public String errMsg;
}
