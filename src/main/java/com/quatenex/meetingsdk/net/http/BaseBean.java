package com.quatenex.meetingsdk.net.http;

/**
 * Answer of the meeting server: errcode 0 (ResponseException.CODE_SUCCESS) with data, or an
 * error code and message.
 */
public class BaseBean<T> {
    public int errcode;
    public String errmsg;
    public String version;
    public String access_token;
    public T data;
}
