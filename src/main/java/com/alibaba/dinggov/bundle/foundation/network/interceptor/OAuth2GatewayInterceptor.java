/*
 * Prepares form-encoded OAuth2 requests and turns their JSON bodies into a BaseServiceResponse.
 * interceptRequest sets the Content-Type and makes sure the request holds a list from request.h()
 * before device params are added. parseResponse reports an error for unparseable bodies or objects
 * with error_code. Otherwise it tries a list of responseCls, then a single object, then generic
 * JSON.
 */
package com.alibaba.dinggov.bundle.foundation.network.interceptor;

import android.util.Pair;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.foundation.network.api.ServerDataError;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.interceptor.RequestInterceptor;
import com.alibaba.dinggov.util.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: OAuth2 请求处理。没有参数验签，没有重试机制
 */
public class OAuth2GatewayInterceptor implements RequestInterceptor<Request, Response> {
    private static final String TAG = "OAuth2GatewayInterceptor";

    @Override
    public Request interceptRequest(Request request) {
        request.a("Content-Type", "application/x-www-form-urlencoded");

        List<Param> nvps = request.h();
        // A null list is replaced with an empty one and stored through request.b before
        // RequestParamsUtil.addDeviceParams runs.
        if (nvps == null) {
            nvps = new ArrayList<>();
            request.b(nvps);
        }
        RequestParamsUtil.addDeviceParams(request);

        return request;
    }

    @Override
    public <E> Pair<Boolean, BaseServiceResponse> interceptResponse(Response response, Class<E> responseCls) {
        BaseServiceResponse baseServiceResponse = this.parseResponse(response, responseCls);
        // The first element is always false, so callers never get a retry signal from this
        // interceptor.
        return new Pair(false, baseServiceResponse);
    }

    private <E> BaseServiceResponse parseResponse(Response response, Class<E> responseCls) {
        JSONObject jsonResponse = null;
        boolean isArray = false;
        try {
            String body = new String(response.getBytedata(), "UTF-8");
            // The body is parsed once only to detect an array. Array bodies skip the error_code
            // check below.
            isArray = JSON.parse(body) instanceof JSONArray;
            if (!isArray) {
                jsonResponse = JSON.parseObject(body);
            }
        } catch (Exception e) {
            NetworkLogger.logThrowable(TAG, "OAuth2GatewayInterceptor.handleMoziResponse() failed", e);
        }
        BaseErrorMessage errorMessage = new ServerDataError();
        // Null when the body cannot be decoded or parsed as a JSON object or array.
        if (jsonResponse == null && !isArray) {
            return new BaseServiceResponse(errorMessage);
        }

        // An object carrying error_code becomes an error response. Its errorMsg comes from
        // error_description.
        if (jsonResponse != null && jsonResponse.containsKey("error_code")) {
            Logger.debug(TAG, jsonResponse.toJSONString());
            errorMessage.errorCode = jsonResponse.getString("error_code");
            errorMessage.errorMsg = jsonResponse.getString("error_description");

            return new BaseServiceResponse(errorMessage);
        }

        Object res = null;
        if (responseCls != null) {
            try {
                // The body is decoded again for each parse attempt. An array becomes a List of
                // responseCls; when that throws or yields null, a single object is tried.
                res = JSON.parseArray(new String(response.getBytedata(), "UTF-8"), responseCls);
            } catch (Exception e) {
                NetworkLogger.logThrowable(TAG, "OAuth2GatewayInterceptor.handleMoziResponse() failed", e);
            }
            if (res == null) {
                try {
                    res = JSON.parseObject(new String(response.getBytedata(), "UTF-8"), responseCls);
                } catch (Exception e) {
                    NetworkLogger.logThrowable(TAG, "OAuth2GatewayInterceptor.handleMoziResponse() failed", e);
                }
            }
        }

        // Used when responseCls is null or both typed parses failed. The result is fastjson's
        // generic object or array.
        if (res == null) {
            try {
                res = JSON.parse(new String(response.getBytedata(), "UTF-8"));
            } catch (Exception e) {
                NetworkLogger.logThrowable(TAG, "OAuth2GatewayInterceptor.handleMoziResponse() failed", e);
            }
        }

        if (res != null) {
            return new BaseServiceResponse(res);
        }

        // Reached only if every parse attempt produced null, in which case a ServerDataError is
        // returned.
        return new BaseServiceResponse(errorMessage);
    }
}
