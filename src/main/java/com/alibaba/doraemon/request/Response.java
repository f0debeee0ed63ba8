package com.alibaba.doraemon.request;

import java.util.Map;

/** The outcome of a Request: status, headers and the body stream. */
public interface Response {
    Response clone();

    boolean isSuccess();

    int getStatusCode();

    String getErrorDescription();

    /** The whole length of the data, or -1 when it is not known. */
    long dataLength();

    Map<String, String> getResponseHeaders();

    String getResponseHeader(String name);

    RequestInputStream getResponseBody();
}
