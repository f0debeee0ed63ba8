/*
 * Mutable holder for a network response's status, headers and body. The getters return the stored
 * references, so edits made through them change this object.
 */
package com.dingtalk.nest.core_plugin;

import java.util.HashMap;

/**
 * Simple网络请求回调
 */
public final class NestResponse {
    /**
     * 响应头
     */
    public HashMap<String, String> headers;

    /**
     * 响应body
     */
    public byte[] body;


    /**
     * Stays 0 when the object is built with the no-argument constructor.
     */
    public int status = 0;

    public NestResponse(int status, HashMap<String, String> headers, byte[] body) {
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public NestResponse() {
    }

    /**
     * 请求返回码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 响应头
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 请求返回body
     */
    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The body prints as the array's type and identity hash, not its contents.
        return "NestResponse{" +
                "status=" + status +
                ",headers=" + headers +
                ",body=" + body +
                "}";
    }
}
