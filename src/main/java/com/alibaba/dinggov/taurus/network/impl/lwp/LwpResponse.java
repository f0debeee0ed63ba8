/*
 * Collects the result of an LWP RPC. The success callback calls setResult with headers and raw
 * bytes, the failure callback calls setError, and the IResponse getters expose these, decoding the
 * body lazily.
 */
package com.alibaba.dinggov.taurus.network.impl.lwp;

import com.alibaba.android.ark.AIMError;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.taurus.network.IResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LwpResponse implements IResponse {
    private int statusCode;
    private String body = null;
    private String errorDescription = "";
    AIMError error;
    private byte[] bodyBytes;
    private HashMap<String, String> headers;

    public void setError(AIMError error) {
        this.error = error;
        // Status code and description come straight from the error, so error must not be null.
        statusCode = error.code;
        errorDescription = error.reason;
    }

    public void setResult(HashMap<String, String> header, byte[] mvBody) {
        this.bodyBytes = mvBody;
        headers = header;
        statusCode = 200;
    }

    @Override
    public String getBody() {
        // Decoded as UTF-8 once and then cached. If bodyBytes is null, as after setError, the
        // exception is logged, null is returned, and decoding is tried again on the next call.
        if (body == null) {
            try {
                body = new String(bodyBytes, StandardCharsets.UTF_8);
            } catch (Exception e) {
                NetworkLogger.logMessage("getBody", e.getMessage());
            }
        }
        return body;
    }

    @Override
    public byte[] getBytes() {
        return bodyBytes;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getDesc() {
        return errorDescription;
    }

    @Override
    public Map<String, String> getHeaders() {
        // response header
        Map<String, String> respHeader = new HashMap<>();
        respHeader.put("Request-Type", "lwp");
        if (headers != null) {
            // Writes the marker into the stored map itself, so the map passed to setResult is
            // changed.
            headers.put("Request-Type", "lwp");
            respHeader = headers;
        }

        return respHeader;
    }
}
