package com.alibaba.doraemon.impl.request;

import java.util.Collections;
import java.util.Map;

/** What the server answered: status, body and headers. */
public class NetworkResponse {
    public final int statusCode;
    /** True when the body is not sent because the cached copy still holds (304, or a full range). */
    public final boolean notModified;
    public final byte[] data;
    /** The engine's own cause of a failure without an answer: 18 timeout, 19 bad url, else 0. */
    public final int errorCode;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, boolean notModified, byte[] data, int errorCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.notModified = notModified;
        this.data = data;
        this.errorCode = errorCode;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
