/*
 * Builds the body of a form-style POST from one of three sources, checked in order: a Base64
 * string under bytes-body sent as raw bytes, a ready-made string under single-body, or the map
 * itself encoded as application/x-www-form-urlencoded. The chosen bytes go to both request objects
 * so the two stay in step. encodeParams does the percent-encoding and can also be called on its
 * own.
 */
package com.alibaba.dinggov.taurus.network.call;

import android.util.Base64;
import android.util.Pair;

import anet.channel.request.ByteArrayEntry;
import anet.channel.strategy.utils.Utils;
import anet.channel.util.ALog;

import anetwork.channel.Request;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP POST FORM请求参数
 */
public class PostFormCallBuilder implements CallParamsBuilder {
    @Override
    public boolean matches(RequestMethod requestMethod, ParamType paramType) {
        return requestMethod == RequestMethod.Post && paramType == ParamType.normal;
    }

    @Override
    public void buildParams(Request request, com.alibaba.doraemon.request.Request dbRequest, Map<String, String> headers, Map<String,Object> params) {
        request.b("POST");
        dbRequest.setMethod(1);
        // A bytes-body value wins over everything else and returns before the form Content-Type
        // header is set.
        if (params != null) {
            String bytesBody = (String) params.get("bytes-body");
            if (bytesBody != null) {
                try {
                    byte[] bytes = Base64.decode(bytesBody, Base64.NO_WRAP);
                    dbRequest.setRequestBody(bytes);
                    request.a(new ByteArrayEntry(bytes));
                } catch (Exception error) {
                    error.printStackTrace();
                    NetworkLogger.logThrowable("buildParams", "PostJsonCallBuilder setBodyEntry error", error);
                }
                return;
            }
        }

        String bodyParamsString = "";
        // single-body is sent as it is, so its value must be a String.
        if (params != null && params.get("single-body") != null) {
            bodyParamsString = (String) params.get("single-body");
        } else {
            //普通表单
            List<Pair<String, String>> paramList = null;
            if (params != null && !params.isEmpty()) {
                paramList = new ArrayList<>();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Only String values and Lists of Strings are kept. A List adds one pair per
                    // item under the same key, so tag=[a,b] gives tag=a&tag=b. Other types and
                    // nulls are dropped.
                    if (entry.getValue() != null & entry.getValue() instanceof String) {
                        Pair pair = new Pair<>(entry.getKey(), (String) entry.getValue());
                        paramList.add(pair);
                    } else if (entry.getValue() != null & entry.getValue() instanceof List) {
                        List<String> itemList = (List<String>) entry.getValue();
                        for (String item : itemList) {
                            Pair pair = new Pair(entry.getKey(), item);
                            paramList.add(pair);
                        }
                    }
                }
            }
            // An absent or empty map gives an empty body rather than no body.
            bodyParamsString = (paramList != null) ? encodeParams(paramList, "UTF-8") : "";
        }
        request.a("Content-Type", "application/x-www-form-urlencoded; charset=" + request.i());
        if (headers!=null) {
            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=" + request.i());
        }
        dbRequest.setRequestHeaders(headers);

        try {
            byte[] bytes = bodyParamsString.getBytes(request.i());
            dbRequest.setRequestBody(bytes);
            request.a(new ByteArrayEntry(bytes));
        } catch (UnsupportedEncodingException e) {
            NetworkLogger.logMessage("buildParams", "PostFormCallBuilder setBodyEntry error");
        }
    }


    public static String encodeParams(List<Pair<String, String>> params, String bodyEncoding) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder paramBuilder = new StringBuilder(64);
        try {
            for (Pair<String, String> param : params) {
                if (param.first != null) {
                    paramBuilder.append(URLEncoder.encode(param.first, bodyEncoding));
                    paramBuilder.append("=");
                    // URLEncoder turns spaces into +, which is rewritten to %20. A null value is
                    // encoded as an empty string, so ("q", null) gives q=.
                    paramBuilder.append(URLEncoder.encode(Utils.stringNull2Empty(param.second), bodyEncoding).replace("+", "%20"));
                    paramBuilder.append("&");
                }
            }
            // Drops the trailing & left after the last pair, so a=1&b=2& becomes a=1&b=2.
            paramBuilder.deleteCharAt(paramBuilder.length() - 1);
        } catch (UnsupportedEncodingException e) {
            // On an unknown encoding the error is logged and whatever was built so far is
            // returned.
            ALog.e("Request", "format params failed", (String) null, e, new Object[0]);
        }
        return paramBuilder.toString();
    }
}
