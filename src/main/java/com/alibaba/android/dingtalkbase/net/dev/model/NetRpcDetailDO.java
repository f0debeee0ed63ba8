package com.alibaba.android.dingtalkbase.net.dev.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One RPC call, kept for the developer screens: the method called (url), its headers, request and
 * response as JSON text, whether it succeeded and the exception of a failed one.
 */
public class NetRpcDetailDO extends BaseNetDO {
    private static final long serialVersionUID = 1L;

    public String url;
    public String headers;
    public String request;
    public String response;
    public boolean result;
    public Throwable throwable;

    /** The call's name: its method descriptor. */
    @Override
    public String getKey() {
        return url;
    }

    /** All of the record as one JSON object, for copying. */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("time", time);
            json.put("result", result);
            json.put("headers", headers);
            json.put("request", request);
            json.put("response", response);
            if (throwable != null) {
                json.put("throwable", Log.getStackTraceString(throwable));
            }
        } catch (JSONException e) {
            // put only fails for NaN or infinite numbers, which no field holds
        }
        return json.toString();
    }
}
