/*
 * Runs one request of the deprecated API. run copies the NetworkRequest into a fresh anetwork
 * RequestImpl, applies the interceptor, encodes the parameters as a form body or a query string,
 * and sends the request through NetWorkCall, waiting for the IResponse. Transport failures go
 * straight to notifyError. Otherwise handleCallback lets the interceptor turn the response into a
 * result, a failure or a retry, and a retry calls run again on the same thread. Every callback
 * call is posted to the main handler. The canceled flag is checked before sending, after the
 * response and before a retry.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import anet.channel.request.ByteArrayEntry;
import anet.channel.strategy.utils.Utils;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.api.DefaultNetworkError;
import com.alibaba.dinggov.bundle.foundation.network.api.ServerDataError;
import com.alibaba.dinggov.bundle.foundation.network.interceptor.AecpGatewayInterceptor;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutor;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.foundation.network.interceptor.RequestInterceptor;
import com.alibaba.dinggov.taurus.network.impl.networksdk.NetWorkCall;
import com.alibaba.dinggov.taurus.network.interceptor.InvalidInterceptor;
import com.alibaba.dinggov.taurus.network.util.InvalidTimeCountUtil;
import com.alibaba.dinggov.taurus.network.util.NetworkTraceUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.IResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class DegradableApiExecutor<T> extends ApiExecutor {

    private final static int MAX_RETRY_COUNT = 3;
    private final static String TAG = DegradableApiExecutor.class.getName();
    private ApiExecutorHandler handler;
    private String url;

    private NetworkRequest request;
    /**
     * Starts as an empty list and is replaced only by setParamsFromMap, so a request with no
     * parameters keeps the empty list on every attempt.
     */
    private List<Param> params = new ArrayList<Param>();
    private RequestInterceptor<Request, Response> requestInterceptor;
    /**
     * Each executor creates its own DegradableNetwork from the application context, and that
     * object is passed to NetWorkCall.sendRequest on every send.
     */
    protected Network network = new DegradableNetwork(DinggovAppContext
            .getApplication());
    /**
     * Volatile so that a cancel made on another thread is seen by the thread inside run.
     */
    private volatile boolean canceled = false;
    private BaseServiceCallBack<T> callback;
    private Response response;
    /**
     * Counts the sends made by this executor, retries included; it is never reset.
     */
    private int retryCount = 0;

    public DegradableApiExecutor(BaseServiceCallBack<T> callback) {
        this.callback = callback;
        // ApiServiceImpl returns this handler to the caller of executeAsync.
        handler = new DegradableApiExecutorHandler(this);
    }

    public ApiExecutorHandler getHandler() {
        return handler;
    }

    @Override
    public void cancel() {
        canceled = true;
        // Removing the task only affects one that is still queued in the IO executor; a run
        // already in progress returns at its next canceled check.
        ThreadPool.getInstance().getIoExecutor().remove(this);
    }

    @Override
    public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public void setRequest(NetworkRequest request) {
        this.request = request;
    }

    private void setParams(List<Param> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void run() {

        if (canceled) {
            return;
        }

        // The first attempt counts too, so at most three sends happen. Later calls report a
        // ServerDataError to the callback.
        if (retryCount >= MAX_RETRY_COUNT) {
            notifyError(new ServerDataError());
            return;
        }
        retryCount++;

        // A new RequestImpl is built on every attempt, so changes an interceptor made to the
        // previous request object are not carried into a retry.
        Request nimbusRequest = new RequestImpl(url);
        configureRequest(nimbusRequest);
        setParamsFromMap(request.getParams());

        if (params != null && params.size() > 0) {
            nimbusRequest.b(params);
        }

        // 移除空值字段参数
        try {
            // Failures while reading config or parsing the URL are only printed, and the request
            // then goes out with all of its parameters.
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                boolean isRemoveEmptyParams = configService.getBooleanConfig("http_remove_empty_value", false);
                boolean allowLwpRequest = configService.getBooleanConfig("lwp_request_enable", false);
                Uri uri = Uri.parse(url);
                // Empty values are dropped only when both config flags are true and NetWorkCall
                // allows LWP for this path; for example, params a="1" and b="" leave only a="1".
                if (isRemoveEmptyParams && allowLwpRequest && NetWorkCall.isLwpAllowed(uri.getPath())) {
                    for (Iterator<Param> iterator = params.iterator(); iterator.hasNext(); ) {
                        if (TextUtils.isEmpty(iterator.next().getValue())) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The record is stored in AecpGatewayInterceptor.recordHolder before interceptRequest
        // runs. Its startTime is the request id, so on a retry it still holds the time of the
        // first attempt.
        AecpGatewayInterceptor.RequestRecord requestRecord = new AecpGatewayInterceptor.RequestRecord();
        requestRecord.startTime = request.getRequestId();
        AecpGatewayInterceptor.recordHolder.set(requestRecord);

        if (requestInterceptor != null) {
            requestInterceptor.interceptRequest(nimbusRequest);
        }

        // Headers are copied after the interceptor runs, so any headers it added are sent as well;
        // a repeated name keeps its last value.
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : nimbusRequest.e()) {
            headers.put(header.a(), header.b());
        }

        // IdentityHashMap compares keys by reference, so two parameters whose names are equal but
        // held in distinct String objects both survive, where a HashMap would keep only one.
        Map<String, Object> objectParams = new IdentityHashMap<String, Object>();
        Map<String, String> stringParams = new IdentityHashMap<String, String>();

        // This local shadows the field and holds the list read back from h() after the interceptor
        // ran.
        List<Param> params = nimbusRequest.h();
        if (params != null && params.size() > 0) {
            for (Param p : params) {
                objectParams.put(p.getKey(), p.getValue());
                stringParams.put(p.getKey(), p.getValue());
            }

            // For POST, the parameters become a URL-encoded body. The value of i() serves both as
            // the byte encoding and as the charset named in Content-Type, and the parameter list
            // on the request is set to null. An encoding failure is only logged.
            if ("POST".equals(nimbusRequest.f())) {
                try {
                    String query = Utils.encodeQueryParams(stringParams, "UTF-8");
                    nimbusRequest.a(new ByteArrayEntry(query.getBytes(nimbusRequest.i())));
                    nimbusRequest.a("Content-Type", "application/x-www-form-urlencoded; charset=" + nimbusRequest.i());
                    nimbusRequest.b((List<Param>) null);
                } catch (Exception e) {
                    GDLogUtil.errorWithThrowable("Network", TAG, "", e);
                }
            } else if ("GET".equals(nimbusRequest.f())) {
                Uri.Builder uriBuilder = Uri.parse(nimbusRequest.c()).buildUpon();
                for (Map.Entry<String, Object> entry : objectParams.entrySet()) {
                    uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                }
                nimbusRequest.a(URI.create(uriBuilder.build().toString()));
            }
        }

        // The path of the final c() value goes to sendRequest together with the header map and
        // objectParams, and objectParams is passed for POST as well as for GET.
        Uri uri = Uri.parse(nimbusRequest.c());
        IResponse iResponse = NetWorkCall.sendRequest(network, null,
                nimbusRequest, uri.getPath(), nimbusRequest.f(),
                headers, objectParams);
        CustomNetworkResponse response = new CustomNetworkResponse(iResponse);

        int statusCode = iResponse.getStatusCode();
        // Negative status codes are treated as transport failures. They are traced, logged and
        // reported without calling handleCallback, so the interceptor never sees them and cannot
        // ask for a retry.
        if (statusCode < 0) {
            NetworkTraceUtils.reportTaurusResponse(nimbusRequest.c(), iResponse);
            GDLogUtil.error("Network", TAG, nimbusRequest.c() + ": " + statusCode + ", " + iResponse.getDesc());
            if (canceled) {
                return;
            }
            // -200: 请求超时
            if (statusCode == -200) {
                notifyError(new BaseErrorMessage(String.valueOf(statusCode),
                        DinggovAppContext.getApplication().getString(R.string.response_tip_request_over_time)));
            } else {
                // Any other negative code is wrapped in a DefaultNetworkError built from the code
                // itself.
                notifyError(new DefaultNetworkError(statusCode));
            }
            return;
        }

        if (canceled) {
            return;
        }

        // Kept in a field because handleCallback and its catch block both read it.
        this.response = response;
        handleCallback();
    }

    /**
     * A null or empty map leaves the params field unchanged. Otherwise every entry becomes a
     * StringParam in a new list, so empty values removed on an earlier attempt are put back.
     */
    private void setParamsFromMap(Map<String, String> requestParams) {
        if (requestParams == null || requestParams.size() == 0) {
            return;
        }
        List<Param> params = new ArrayList<Param>();
        for (Map.Entry<String, String> kv : requestParams.entrySet()) {
            params.add(new StringParam(kv.getKey(), kv.getValue()));
        }
        setParams(params);
    }

    @SuppressWarnings({"unchecked"})
    private void handleCallback() {
        if (callback != null && callback instanceof BaseServiceCallBack) {
            try {
                // The target class comes from the first generic interface of the callback's
                // concrete class. For example, X<User> gives User, X<List<User>> gives User, and
                // X<Map<K, V>> gives Map. A type variable leaves clazz null. A class with no
                // parameterized interface throws here, and the catch block reports a parse error.
                ParameterizedType pType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                Class<?> clazz = null;
                Type type = pType.getActualTypeArguments()[0];
                if (type instanceof Class) {
                    clazz = (Class<?>) type;
                } else if (type instanceof ParameterizedType) {
                    ParameterizedType ptype = (ParameterizedType) type;
                    // List<T> 取其元素类型
                    clazz = (Class<?>) ptype.getRawType();
                    if (List.class.getName().equals(clazz.getName())) {
                        clazz = (Class<?>) (ptype.getActualTypeArguments()[0]);
                    }
                }
                // Results reach the callback only through the interceptor; with none set, a
                // successful send ends here without any callback.
                boolean retry = false;
                if (requestInterceptor != null) {
                    // interceptResponse must return a Pair of a Boolean retry flag and a
                    // BaseServiceResponse. A null flag or a null response throws, and the catch
                    // block reports it as a parse error.
                    Pair result = requestInterceptor.interceptResponse(response, clazz);
                    retry = (Boolean) result.first;
                    BaseServiceResponse serviceResponse = (BaseServiceResponse) result.second;
                    // When no retry is requested, an error is delivered first. A missing result
                    // then becomes a ServerDataError failure, and anything else goes to onSuccess
                    // cast to T.
                    if (!retry) {
                        if (serviceResponse.getError() != null) {
                            notifyError(serviceResponse.getError());
                        } else {
                            if (serviceResponse.getResult() == null) {
                                serviceResponse.setResult(new ServerDataError());
                                notifyError((BaseErrorMessage) serviceResponse.getResult());
                            } else {
                                notifySuccess((T) serviceResponse.getResult());
                            }
                        }
                    }

                    // Runs whether or not a retry was requested. For an InvalidTimeStamp error
                    // result while InvalidTimeCountUtil.invalidTimeCount is above 1, for example
                    // 2, it shows the invalid-time toast and swaps in the localized invalid-time
                    // message.
                    Object value = serviceResponse.getResult();
                    BaseErrorMessage errorMessage = value instanceof BaseErrorMessage ? (BaseErrorMessage) value : null;
                    if (errorMessage != null && TextUtils.equals(errorMessage.errorCode, "InvalidTimeStamp")
                            && InvalidTimeCountUtil.invalidTimeCount.intValue() > 1) {
                        InvalidInterceptor.showInvalidTimeToast();
                        errorMessage.setErrorMsg(DinggovAppContext.getApplication().getString(R.string.taurus_network_invalid_time));
                        serviceResponse.setResult(errorMessage);
                    }
                }

                if (canceled) {
                    return;
                }

                // The retry re-enters run on this thread, so the retry count and the cancel flag
                // carry over, and the MAX_RETRY_COUNT check in run ends the chain.
                if (retry) {
                    NetworkLogger.logDebug(TAG, "retry url = " + (request == null ? "" : request.getPath()));
                    run();
                }
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("Network", TAG, "handlerCallback:", e);
                // Any exception from the type lookup, the interceptor, the casts or a nested retry
                // run becomes a parse-error failure whose code is the HTTP status as text, for
                // example "200".
                notifyError(new BaseErrorMessage(String.valueOf(response.getStatusCode()), DinggovAppContext.getApplication().getString(R.string.response_tip_request_parse_error)));
            }
        }
    }

    @SuppressWarnings({"unchecked"})
    private void handleDefault() {
        byte[] bytes = response.getBytedata();
        ParameterizedType pType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        Class<?> clazz = (Class<?>) pType.getActualTypeArguments()[0];

        boolean valid = bytes != null && bytes.length > 0 && clazz != null;
        if (valid) {
            try {
                String jsonData = new String(bytes, "UTF-8");
                Object obj = JSONObject.parseObject(jsonData, clazz);
                if (obj != null) {
                    notifySuccess((T) obj);
                }
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("Network", TAG, "handleDefault:", e);
                notifyError(new BaseErrorMessage(String.valueOf(response.getStatusCode()), DinggovAppContext.getApplication().getString(R.string.response_tip_request_parse_error)));
            }
        }
    }

    /**
     * With a null callback the error is dropped. Otherwise onFailure runs through the main
     * handler, and an InvalidTimeStamp error first shows the invalid-time toast and gets the
     * localized message.
     */
    private void notifyError(final BaseErrorMessage error) {
        if (callback == null) {
            return;
        }
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(error.errorCode, "InvalidTimeStamp")) {
                    InvalidInterceptor.showInvalidTimeToast();
                    error.setErrorMsg(DinggovAppContext.getApplication().getString(R.string.taurus_network_invalid_time));
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * Same delivery rules as notifyError: a null callback drops the value, and onSuccess is posted
     * to the main handler.
     */
    private void notifySuccess(final T value) {
        if (callback == null) {
            return;
        }

        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * Only GET and POST are passed on to b(String); any other method from the NetworkRequest is
     * not applied. Header values are cast to String, so a header with a non-String value makes run
     * throw ClassCastException.
     */
    private void configureRequest(Request request) {
        request.c("UTF-8");
        request.a(false);
        request.a(0);
        request.b(15000);
        request.c(15000);
        request.b("EnableHttpDns", "false");
        if ("GET".equals(this.request.getMethod())) {
            request.b("GET");
        } else if ("POST".equals(this.request.getMethod())) {
            request.b("POST");
        }
        if (this.request.getHeaders() != null && this.request.getHeaders().size() > 0) {
            for (String key : this.request.getHeaders().keySet()) {
                request.a(key, (String) this.request.getHeaders().get(key));
            }
        }

        if ("POST".equals(this.request.getMethod())) {
            request.b("POST");
        }
    }

}
