/*
 * Mutable holder for a request's uri, headers and body, with public fields and getters that return
 * the stored references themselves.
 */
package com.dingtalk.nest.core_plugin;

import java.util.HashMap;

/**
 * Simple网络请求
 */
public final class NestRequest {
    public String uri;
    public HashMap<String, String> headers;
    public byte[] body;

    public NestRequest(String uri, HashMap<String, String> headers, byte[] body) {
        this.uri = uri;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Leaves uri, headers and body null until they are assigned.
     */
    public NestRequest() {
    }

    /**
     * 请求uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * 请求头
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 请求body
     */
    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The body appears as the array's type and identity hash, not its bytes.
        return "NestRequest{" +
                "uri=" + uri +
                ",headers=" + headers +
                ",body=" + body +
                "}";
    }
}
