package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.utils.UrlUtil;

import org.apache.http.HttpResponse;

/** Logs each request's url, outcome and time taken. */
public class RequestLogInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestLogInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        long start = System.currentTimeMillis();
        String url = UrlUtil.getDesensitizationData(request.getOriginUrl());
        try {
            NetworkResponse response = next(request, res);
            traceInfo(url + " -> " + response.statusCode + " in " + (System.currentTimeMillis() - start) + " ms");
            return response;
        } catch (VolleyError error) {
            traceInfo(url + " -> " + getStatusCodeFromVolleyError(error) + " " + error + " in "
                    + (System.currentTimeMillis() - start) + " ms");
            throw error;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
