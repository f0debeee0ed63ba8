/*
 * Holds the result of a realm subscribe call: a status code, a message and an optional JSON
 * payload.
 */
package com.alibaba.android.component.docsign.model;

import org.json.JSONObject;

public class RealmSubscribeResultModel {

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_EXISTS = 2;

    /**
     * Stays STATUS_UNKNOWN (-1) until setCodeAndMessage runs; code and message are always set
     * together.
     */
    private int code = STATUS_UNKNOWN;
    private String message;
    private JSONObject data;

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
