package com.alibaba.dingtalk.flutterinterface.plugin;

/**
 * The answer of a JS API called from a Flutter page: the API's result, whether more answers follow
 * on the same callback, and the error code and message lifted out of the result (0 and "" when it
 * carries none). It travels as JSON, with these field names.
 */
public class FlutterAPIResponse {
    public Object result;
    public boolean keepCallback;
    public int errorCode;
    public String errorMessage;
}
