/*
 * Sends one synchronous HTTP call built from a NetworkRequest and turns the reply into a
 * BaseServiceResponse. It can do that through an optional RequestInterceptor, or by parsing the
 * JSON body with fastjson into a class the caller gives. execute joins base URL and path, applies
 * fixed settings, headers and params, and sends through DegradableNetwork. Negative status codes
 * become a default error; anything else goes to handleResponse. handleResponse may call execute
 * again when the interceptor asks for a retry, so retryCount, networkRequest and params are shared
 * across attempts on one instance.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import android.text.TextUtils;
import android.util.Pair;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.foundation.network.api.AecpGatewayResponse;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.foundation.network.interceptor.RequestInterceptor;
import com.alibaba.dinggov.taurus.network.interceptor.InvalidInterceptor;
import com.alibaba.dinggov.taurus.network.util.InvalidTimeCountUtil;
import com.alibaba.dinggov.taurus.network.util.NetworkTraceUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.Logger;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkClient<T> {

    private static final String TAG = NetworkClient.class.getName();

    /**
     * At 1, a first call and one retry get through the check in execute, and the attempt after
     * that is refused.
     */
    private static final int MAX_RETRY_COUNT = 1;

    /**
     * request params
     */
    private List<Param> params;

    /**
     * request
     */
    private NetworkRequest networkRequest;

    /**
     * Optional interceptor that processes the request and its response data
     */
    private RequestInterceptor<Request, Response> interceptor;

    /**
     * retry count
     */
    private int retryCount = 0;

    /**
     * model class used by the default parse logic
     */
    private Class modelClass;

    /**
     * Initialize this client with an empty param list
     */
    public NetworkClient() {
        // params starts as an empty list so the size check in execute works before setParams has
        // replaced it; setParams replaces it only for a non-empty map.
        params = new ArrayList<>();
    }

    @SuppressWarnings("unused")
    public void setInterceptor(RequestInterceptor interceptor) {
        // handleResponse checks this field on every attempt, so it must be set before execute;
        // setting null switches back to default parsing.
        this.interceptor = interceptor;
    }

    public BaseServiceResponse<T> execute(NetworkRequest networkRequest, Class<T> tClass) {
        // retryCount starts at 0: a first call sees 0 and moves to 1, an interceptor retry sees 1
        // and moves to 2, and a third call sees 2 > 1 and returns the retry error. The counter is
        // not reset anywhere in this class, so the limit covers the whole life of the instance,
        // not one request.
        if (retryCount > MAX_RETRY_COUNT) {
            return createErrorResponse(
                    DinggovAppContext.getApplication().getString(R.string.response_tip_retry_error));
        } else {
            retryCount++;
        }

        // The count has already been raised, so a null request still uses up an attempt.
        if (networkRequest == null) {
            return createErrorResponse(DinggovAppContext.getApplication()
                    .getString(R.string.response_tip_request_can_not_be_null));
        }

        // Stored so configureRequest can read method and headers and handleResponse can replay the
        // same request on retry; it must be assigned before configureRequest runs.
        this.networkRequest = networkRequest;
        String baseUrl = networkRequest.getBaseUrl();
        String path = networkRequest.getPath();
        String url = StringUtil.concat(new String[] {baseUrl, path});
        Request request = new RequestImpl(url);
        configureRequest(request);

        // A null or empty map leaves params as they were, so on a reused instance the parameters
        // from an earlier call are sent again.
        setParams(networkRequest.getParams());

        if (params != null && params.size() > 0) {
            request.b(params);
        }

        if (interceptor != null) {
            // Post-process request information or configuration policies
            interceptor.interceptRequest(request);
        }

        // A new DegradableNetwork is made on every attempt; the call returns the Response
        // directly, so execute waits for the network.
        DegradableNetwork dnservice = new DegradableNetwork(DinggovAppContext.getApplication());
        Response response = dnservice.a(request, null);

        if (response == null) {
            return createErrorResponse(
                    DinggovAppContext.getApplication().getString(R.string.response_tip_data_error));
        }

        // Only negative codes take the error path; any non-negative code, for example 404 or 500,
        // still goes to handleResponse and its body is parsed.
        int code = response.getStatusCode();

        // error occurred
        if (code < 0) {
            Logger.debug(TAG, response.getDesc());
            NetworkTraceUtils.reportAnetResponse(request.c(), response);
            GDLogUtil
                    .error(NetworkConstant.NETWORK_NAME, TAG, request.c() + ": " + code + ", " + response.getDesc());
            // The blank message makes createErrorResponse use the default tip, so the response
            // description only reaches the log above.
            return createErrorResponse("");
        } else {
            return handleResponse(response, tClass);
        }
    }

    /**
     * Converts the request parameter map into the param list of this client
     * @param requestParams The request parameter map
     */
    private void setParams(Map<String, String> requestParams) {
        if (requestParams == null || requestParams.size() == 0) {
            return;
        }

        List<Param> ps = new ArrayList<Param>();

        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            ps.add(new StringParam(entry.getKey(), entry.getValue()));
        }

        this.params = ps;
    }

    /**
     * Deal with the response object and convert the result to strong type
     * @param response The response object returned by the request
     * @param tClass Class type of the response object
     * @return the custom response object
     */
    private BaseServiceResponse handleResponse(Response response, Class tClass) {
        BaseServiceResponse baseServiceResponse;
        // needRetry stays false on the default path, so only an interceptor can cause a retry.
        boolean needRetry = false;

        if (interceptor != null) {
            // using custom interceptor to parse response data first
            Pair<Boolean, BaseServiceResponse> pair = interceptor.interceptResponse(response, tClass);
            needRetry = pair.first;
            baseServiceResponse = pair.second;
        } else {
            // default parse logic
            modelClass = tClass;
            // modelClass is written just before the call because parseDefaultResponse reads the
            // field, not a parameter.
            baseServiceResponse = parseDefaultResponse(response);
        }

        if (needRetry) {
            // The retry goes back through execute, whose counter ends the loop by returning the
            // retry error after two attempts in total.
            return execute(networkRequest, tClass);
        }

        BaseErrorMessage baseErrorMessage = (BaseErrorMessage) baseServiceResponse.getError();
        // The invalid-time message replaces the server's only when errorCode is InvalidTimeStamp
        // and InvalidTimeCountUtil.count is above 1: a count of 2 shows the toast, a count of 1
        // leaves the message as it is. It applies to interceptor and default results alike.
        if (baseErrorMessage != null
                && TextUtils.equals(baseErrorMessage.errorCode, AecpGatewayResponse.CODE_ERROR_INVALID_TIME)
                && InvalidTimeCountUtil.count.intValue() > 1) {
            InvalidInterceptor.showInvalidTimeToast();
            baseErrorMessage.setErrorMsg(
                    DinggovAppContext.getApplication().getString(R.string.taurus_network_invalid_time));
            baseServiceResponse.setError(baseErrorMessage);
        }

        return baseServiceResponse;
    }

    private BaseServiceResponse parseDefaultResponse(Response response) {

        BaseServiceResponse moziServiceResponse = new BaseServiceResponse();

        byte[] content = response.getBytedata();

        Class modelClazz = modelClass;

        // An empty body or a null model class returns a response on which neither setData nor
        // setError was called.
        if (content != null && content.length > 0 && modelClazz != null) {
            try {
                // The body is decoded as UTF-8 whatever the response headers say; any exception
                // from decoding or parsing is caught below, and the error code becomes the HTTP
                // status as text, for example 200 gives "200".
                String contentString = new String(content, "UTF-8");
                Object modelObject = JSONObject.parseObject(contentString, modelClazz);

                // If parseObject returns null, data stays unset and no error is recorded either.
                if (modelObject != null) {
                    //response data can be parsing right.
                    moziServiceResponse.setData(modelObject);
                }
            } catch (Exception exception) {
                NetworkLogger.logThrowable(TAG, "NetworkClient.handleDefault() failed", exception);
                BaseErrorMessage errorMessage =
                        new BaseErrorMessage(String.valueOf(response.getStatusCode()), exception.getMessage());
                moziServiceResponse.setError(errorMessage);
            }
        }

        return moziServiceResponse;
    }

    /**
     * Fixed settings are applied first, then the method, then headers; this reads
     * this.networkRequest, so execute must assign it first.
     */
    private void configureRequest(Request request) {
        request.c("UTF-8");
        request.a(false);
        request.a(0);
        request.b(15000);
        request.c(15000);
        request.b("EnableHttpDns", "false");

        // Only GET and POST are passed on; any other method string from networkRequest leaves this
        // step out.
        if ("GET".equals(networkRequest.getMethod())) {
            request.b("GET");
        } else if ("POST".equals(networkRequest.getMethod())) {
            request.b("POST");
        }

        if (networkRequest.getHeaders() != null && networkRequest.getHeaders().size() > 0) {
            // Headers are copied one key at a time in the map's iteration order.
            for (String headerKey : networkRequest.getHeaders().keySet()) {
                request.a(headerKey, networkRequest.getHeaders().get(headerKey));
            }
        }
    }

    /**
     * Every error built here carries the default error code resource; only the message varies, and
     * the default tip replaces it when StringUtil.isNotEmpty returns false.
     */
    private BaseServiceResponse createErrorResponse(String errorMsg) {
        if (!StringUtil.isNotEmpty(errorMsg)) {
            errorMsg = DinggovAppContext.getApplication().getString(R.string.response_tip_error_default);
        }

        String appErrorCode = DinggovAppContext.getApplication().getString(R.string.response_code_error_default);

        BaseErrorMessage errorMessage = new BaseErrorMessage(appErrorCode, errorMsg);
        return new BaseServiceResponse(errorMessage);
    }
}
