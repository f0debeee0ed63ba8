package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkError;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import org.apache.http.HttpResponse;

/** An answer outside 2xx (and 304, not modified) fails the request, carrying the answer. */
public class ResponseCodeInterceptor extends BaseInterceptor {

    private static final String NAME = "ResponseCodeInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        NetworkResponse response = next(request, res);
        if (response.notModified || (response.statusCode >= 200 && response.statusCode < 300)) {
            return response;
        }
        throw new NetworkError(response);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
