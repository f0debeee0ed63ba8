package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.NoConnectionError;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;

import org.apache.http.HttpResponse;

/** A call that brought no answer or no status line fails as no connection. */
public class ResponseContentCheckInterceptor extends BaseInterceptor {

    private static final String NAME = "ResponseContentCheckInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        if (res == null || res.getStatusLine() == null) {
            throw new NoConnectionError(new IOException("no response"));
        }
        return next(request, res);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
