/*
 * Wraps an OkHttp Response as an IResponse; only the body is read from it, and getResponse returns
 * the underlying object.
 */
package com.alibaba.dinggov.taurus.network.impl.okhttp;

import com.alibaba.taurus.network.IResponse;

import java.util.Map;

import okhttp3.Response;

public class OkHttpResponse implements IResponse {

    private String body;

    public Response getResponse() {
        return response;
    }

    private Response response;

    public OkHttpResponse(Response response) {
        this.response = response;
    }

    @Override
    public String getBody() {
        if (body == null) {
            try {
                // An OkHttp body can be read only once, so the string is stored in body. If
                // reading throws, body stays null and null is returned.
                body = this.response.body().string();
            } catch (Exception e) {
                //ignore
            }
        }

        return this.body;
    }

    @Override
    public byte[] getBytes() {
        return null;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
