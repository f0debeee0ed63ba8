package com.alibaba.dinggov.taurus.network.result;

import com.alibaba.taurus.network.IResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** A response body read back from the network cache, parsed like a fresh 200 response. */
public class CacheResponse implements IResponse {

    private final String body;

    public CacheResponse(String body) {
        this.body = body;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public byte[] getBytes() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public String getDesc() {
        return "cache";
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
