/*
 * Supplies one shared request filter that gives each outgoing request a "dt" header of "p" unless
 * one is already present.
 */
package com.alibaba.android.dingtalkbase.rpc;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.protocol.core.Request;

import java.util.List;

public class RequestBeforeFilter implements RequestFilter {

    private static RequestBeforeFilter instance;

    public static RequestBeforeFilter getInstance() {
        if (instance == null) {
            instance = new RequestBeforeFilter();
        }
        return instance;
    }

    @Override
    public void filter(RequestContext requestCtx) {
        if (requestCtx != null) {
            Request.Builder builder = requestCtx.getRequestBuilder();
            List<String> dtVal = builder.headers("dt");
            // An existing non-empty dt value is kept, so a header the caller set wins over the
            // default.
            if (dtVal == null || dtVal.isEmpty()) {
                builder.header("dt", "p");
            }
        }
    }

    private RequestBeforeFilter() {
    }
}
