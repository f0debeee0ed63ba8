/*
 * Adapts an anetwork.channel Response to the IResponse interface: the body is decoded lazily from
 * the raw bytes, while status, description and headers are read from the wrapped response on each
 * call. When no response is wrapped, the status and description getters return fallback values and
 * getHeaders returns an empty map.
 */
package com.alibaba.dinggov.taurus.network.impl.networksdk;

import anetwork.channel.Response;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.taurus.network.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse implements IResponse {
    private Response response;

    /**
     * Body字符串内容.
     */
    private String body;

    /**
     * 构造网络响应处理类
     */
    public NetworkResponse(Response response) {
        this.response = response;
    }

    @Override
    public String getBody() {
        // The decoded string is kept in body, so the UTF-8 conversion runs once; if decoding
        // throws, the error is logged, body stays null and the next call tries again.
        if (null == this.body) {
            try {
                body = new String(response.getBytedata(), "UTF-8");
            } catch (Exception ex) {
                NetworkLogger.logMessage("getBody", ex.getMessage());
            }
        }
        return body;
    }

    @Override
    public byte[] getBytes() {
        // Returns the wrapped response's bytes directly on every call, with no caching.
        return response.getBytedata();
    }

    @Override
    public int getStatusCode() {
        // -5 is the status reported when the constructor was given null.
        if (response == null) {
            return -5;
        }
        return response.getStatusCode();
    }

    @Override
    public String getDesc() {
        if (response == null) {
            return "";
        }
        return response.getDesc();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (response != null && response.getConnHeadFields() != null) {
            // Debug builds copy every header, keeping only the first value of each (a header with
            // values [a, b] becomes a). Otherwise only Request-Id is exposed.
            if (DinggovAppContext.isDebug()) {
                for (Map.Entry<String, List<String>> entry : response.getConnHeadFields().entrySet()) {
                    if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                        headers.put(entry.getKey(), entry.getValue().get(0));
                    }
                }
            } else {
                List<String> list = response.getConnHeadFields().get("Request-Id");
                if (list != null && !list.isEmpty()) {
                    headers.put("Request-Id", list.get(0));
                }
            }
        }
        return headers;
    }
}
