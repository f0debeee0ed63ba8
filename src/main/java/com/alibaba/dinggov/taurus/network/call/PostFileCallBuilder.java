/*
 * Handles a POST whose parameter form is file as an octet-stream call. It sets the method and
 * Content-Type on both requests but adds no body itself.
 */
package com.alibaba.dinggov.taurus.network.call;

import anetwork.channel.Request;

import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.util.Map;

/**
 * HTTP POST传输文件请求参数
 */
public class PostFileCallBuilder implements CallParamsBuilder {
    @Override
    public boolean matches(RequestMethod requestMethod, ParamType paramType) {
        return requestMethod == RequestMethod.Post && paramType == ParamType.file;
    }

    @Override
    public void buildParams(Request request, com.alibaba.doraemon.request.Request dbRequest, Map<String, String> headers, Map<String,Object> params) {
        request.b("POST");
        request.a("Content-Type", "application/octet-stream; charset=" + request.i());
        dbRequest.setMethod(1);
        // The header goes into the caller's map only when one is given; a null map is still passed
        // to setRequestHeaders.
        if (headers != null) {
            headers.put("Content-Type", "application/octet-stream; charset=" + request.i());
        }
        dbRequest.setRequestHeaders(headers);
    }
}
