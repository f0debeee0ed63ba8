/*
 * Prepares a GET call on both request objects and accepts any GET whatever its parameter form. It
 * turns the parameter map into a parameter list and also into query-string entries on the request
 * URL.
 */
package com.alibaba.dinggov.taurus.network.call;

import android.net.Uri;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.entity.StringParam;

import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP GET请求参数
 */
public class GetCallBuilder implements CallParamsBuilder {

    @Override
    public boolean matches(RequestMethod requestMethod, ParamType paramType) {
        return requestMethod == RequestMethod.Get;
    }

    @Override
    public void buildParams(Request request, com.alibaba.doraemon.request.Request dbRequest, Map<String, String> headers, Map<String,Object> params) {
        request.b("GET");
        dbRequest.setMethod(0);
        // Null or empty params leave the URL unchanged. Every value must be a String, because each
        // one is cast.
        if (params != null && !params.isEmpty()) {
            List<Param> paramList = new ArrayList<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramList.add(new StringParam(entry.getKey(), (String) entry.getValue()));
            }
            request.b(paramList);
            // Rebuilds from the current URL string of the request and adds each pair, so params
            // {a:"1"} turn .../path into .../path?a=1.
            Uri.Builder uriBuilder = Uri.parse(request.c()).buildUpon();
            // http Get query params
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), (String) entry.getValue());
            }
            request.a(URI.create(uriBuilder.build().toString()));
        }
    }
}
