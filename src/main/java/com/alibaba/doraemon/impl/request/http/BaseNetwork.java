package com.alibaba.doraemon.impl.request.http;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.request.VolleyRequest;

/** What the chain's networks share: the HTTP method of a request and the request trace. */
public abstract class BaseNetwork implements INetWork {

    protected String getRequestMethod(VolleyRequest<?> request) {
        return request.getMethod() == VolleyRequest.METHOD_POST ? "POST" : "GET";
    }

    protected void traceInfo(String message) {
        DoraemonLog.outLogError("request", message);
    }
}
