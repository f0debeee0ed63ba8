package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import org.apache.http.HttpResponse;

/**
 * 缓存拦截器
 *
 */
public class CacheInterceptor extends BaseInterceptor {

    private static final String NAME = "CacheInterceptor";

    /**
     * Pure pass-through: it changes neither the request nor the response and only holds its place
     * and trace in the chain.
     */
    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        return next(request, res);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
