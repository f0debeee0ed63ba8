package com.alibaba.dingtalk.runtimebase.object;

import com.alibaba.fastjson.JSONObject;

/**
 * A request to run a mini app's JS on some data: which app and widget, for which card, with which
 * parameters. The runtime fills in the result and its status.
 */
public class JSExecRequest {
    public String miniAppId;
    public String widgetName;
    public long cardInstanceId;
    public JSONObject params;
    public JSONObject formatResult;
    public int formatStatus;
}
