// Stand-in for the maker's IDL BaseRequestHandler: a RequestHandler with before-filters, extra headers, the call's arguments and a global interceptor
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequestHandler<T> extends RequestHandler<T> {

    /** Sees every call's result or error, with the request and its arguments. */
    public interface IInterceptor {
        void a(Request.Builder builder, Object[] args, Object result);

        void a(Request.Builder builder, Object[] args, ResultError error, Throwable throwable);
    }

    private static volatile IInterceptor interceptor;

    public static void setInterceptor(IInterceptor value) {
        interceptor = value;
    }

    protected Object[] args;
    private Request.Builder requestBuilder;
    private final List<RequestFilter> beforeFilters = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addBeforeFiler(RequestFilter filter) {
        if (filter != null) {
            beforeFilters.add(filter);
        }
    }

    List<RequestFilter> getBeforeFilters() {
        return beforeFilters;
    }

    /** A header to send with the request. */
    public void put(String key, String value) {
        headers.put(key, value);
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    void setRequestBuilder(Request.Builder builder) {
        this.requestBuilder = builder;
    }

    public void onCallStart(Object proxy, Method method, Object[] args, String requestURL) {
        this.args = args;
    }

    /** Whether the request may go out; false drops it. */
    public boolean handleRequest(String actionName) {
        return true;
    }

    @Override
    public void onSuccess(T result) {
        IInterceptor i = interceptor;
        if (i != null) {
            i.a(requestBuilder, args, result);
        }
    }

    @Override
    public void caught(ResultError error, Throwable exception) {
        IInterceptor i = interceptor;
        if (i != null) {
            i.a(requestBuilder, args, error, exception);
        }
    }
}
