/*
 * Builds a JSON POST. It sets the method and a JSON Content-Type on both requests, then serializes
 * the body with fastjson and attaches the same bytes to each.
 */
package com.alibaba.dinggov.taurus.network.call;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Request;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * HTTP POST JSON 请求参数
 */
public class PostJsonCallBuilder implements CallParamsBuilder {
    public static final String SINGLE_BODY_KEY = "single-body";

    @Override
    public boolean matches(RequestMethod requestMethod, ParamType paramType) {
        return requestMethod == RequestMethod.Post && paramType == ParamType.json;
    }

    @Override
    public void buildParams(Request request, com.alibaba.doraemon.request.Request dbRequest, Map<String, String> headers, Map<String,Object> params) {
        request.b("POST");
        request.a("Content-Type", "application/json; charset=" + request.i());
        dbRequest.setMethod(1);
        if (headers != null) {
            headers.put("Content-Type", "application/json; charset=" + request.i());
        }
        dbRequest.setRequestHeaders(headers);

        // A null map sends the headers but no body.
        if (params != null) {
            String paramString;
            // Under single-body, a String is sent word for word and any other object is serialized
            // on its own. Without single-body the whole map becomes the JSON object, so {a:1}
            // gives {"a":1}.
            Object body = params.get(SINGLE_BODY_KEY);
            if (body != null) {
                if (body instanceof String) {
                    paramString = (String) body;
                } else {
                    paramString = JSON.toJSONString(body);
                }
            } else {
                paramString = JSON.toJSONString(params);
            }
            byte[] bytes = null;
            try {
                // The bytes use the charset named by the request; an unsupported name is only
                // logged and leaves the body unset.
                bytes = paramString.getBytes(request.i());
                dbRequest.setRequestBody(bytes);
                request.a(new ByteArrayEntry(bytes));
            } catch (UnsupportedEncodingException e) {
                NetworkLogger.logMessage("buildParams", "PostJsonCallBuilder setBodyEntry error");
            }

        }
    }
}
