/*
 * Carries an error's code and message, with an optional org.json payload. Callers read the payload
 * either as org.json or, through toFastJson, as a fastjson copy.
 */
package com.alibaba.taurus.lightapp.dtadapter.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessage {

    private String message;
    private String code;
    private JSONObject json;

    public ErrorMessage() {
    }

    public ErrorMessage(String message) {
        this.message = message;
    }

    public ErrorMessage(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorMessage(String code, String msg, JSONObject json) {
        this.code = code;
        this.message = msg;
        this.json = json;
    }

    /**
     * The fastjson payload must not be null. It is copied into org.json by serializing it to text
     * and parsing that text; if the parse throws, the trace is printed and json stays null.
     */
    public ErrorMessage(String code, String msg, com.alibaba.fastjson.JSONObject json) {
        this.code = code;
        this.message = msg;
        try {
            String jsonStr = json.toJSONString();
            this.json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Returns a new fastjson object parsed from the payload's text, so changes to it do not reach
     * this message. Returns null when there is no payload or when parsing fails.
     */
    public com.alibaba.fastjson.JSONObject toFastJson() {

        if (json == null) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSONObject.parseObject(json.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
