// Stand-in for the maker's IDL RequestParams: per-request options (data type, retry, timeout, headers)
package com.selrovel.idl.client;

import java.util.Map;

public class RequestParams {
    /** 1: the body is UTF-8 text; otherwise a packed body. */
    public int dataType;
    public boolean retry;
    public long timeout;
    public Map<String, String> headers;

    public RequestParams() {
    }

    public RequestParams(int dataType, boolean retry, long timeout, Map<String, String> headers) {
        this.dataType = dataType;
        this.retry = retry;
        this.timeout = timeout;
        this.headers = headers;
    }
}
