/*
 * Carries the answer to one JS call back to its JsCallback. Each notify method builds a JsResult
 * and calls onResult with true for success or false for failure; with a null callback they all do
 * nothing. Failure forms that take a code put the code and message into the data object under
 * "errCode" and "errMsg", and also copy them into the result fields.
 */
package com.alibaba.android.dingtalk.extension.js;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsResponse {
    public static final String KEY_ERROR_CODE = "errCode";
    public static final String KEY_ERROR_MSG = "errMsg";
    public static final String KEY_PARAMS = "params";
    /**
     * Codes that go into errCode; UNKNOWN_ERR is the one notifyFailed(String) uses.
     */
    public static final int INVALID_PARAM = 2;
    public static final int NOT_SUPPORT = 1;
    public static final int NO_AUTHORITY = 7;
    public static final int SUCCESS = 0;
    public static final int UNKNOWN_ERR = 3;
    private JsCallback callback;

    public JsResponse(JsCallback callback) {
        this.callback = callback;
    }

    public void notifySuccess(JSONObject params) {
        if (this.callback != null) {
            JsResult result = new JsResult();
            result.data = params;
            this.callback.onResult(true, result);
        }
    }

    /**
     * Passes the given object through as data unchanged; errCode stays 0 and errMsg null, so
     * readers must look inside data.
     */
    public void notifyFailed(JSONObject params) {
        if (this.callback != null) {
            JsResult result = new JsResult();
            result.data = params;
            this.callback.onResult(false, result);
        }
    }

    /**
     * For example, notifyFailed(2, "bad id") yields data {"errCode":2,"errMsg":"bad id"} with the
     * same values in errCode and errMsg. A JSONException is only printed, and the callback still
     * fires with whatever was added.
     */
    public void notifyFailed(int code, String msg) {
        if (this.callback != null) {
            JSONObject params = new JSONObject();
            try {
                params.put(KEY_ERROR_CODE, code);
                params.put(KEY_ERROR_MSG, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsResult result = new JsResult();
            result.data = params;
            result.errCode = code;
            result.errMsg = msg;
            this.callback.onResult(false, result);
        }
    }

    public void notifyFailed(int code, String msg, JSONObject bizData) {
        if (this.callback != null) {
            JSONObject params = new JSONObject();
            try {
                params.put(KEY_ERROR_CODE, code);
                params.put(KEY_ERROR_MSG, msg);
                if (bizData != null) {
                    // bizData goes under "params" only when it is non-null, so the key is absent
                    // otherwise.
                    params.put(KEY_PARAMS, bizData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsResult result = new JsResult();
            result.data = params;
            result.errCode = code;
            result.errMsg = msg;
            this.callback.onResult(false, result);
        }
    }

    public void notifyFailed(String msg) {
        notifyFailed(UNKNOWN_ERR, msg);
    }

    /**
     * Events reuse the success path, so a subscriber sees each one as a successful result, and one
     * response's callback can fire many times.
     */
    public void notifyEvent(JSONObject data) {
        notifySuccess(data);
    }
}
