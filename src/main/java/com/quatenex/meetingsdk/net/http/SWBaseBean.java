package com.quatenex.meetingsdk.net.http;

/**
 * Answer of the SW meeting server: code 0 with data, or an error code and message.
 */
public class SWBaseBean<T> {
    private int code;
    private String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
