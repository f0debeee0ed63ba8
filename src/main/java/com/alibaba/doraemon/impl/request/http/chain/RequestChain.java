/*
 * Builds a fixed, singly linked pipeline of eleven interceptors and runs a request through it from
 * the first one. Each interceptor receives the request and, once the server has been called, the
 * HttpResponse, and hands both on through next. Request-side stages (host, retry, redirect, URL,
 * headers) therefore run before RequestCallServerInterceptor performs the call, and response-side
 * stages (status code, content check, content) run after it. Results and exceptions travel back up
 * through the same call stack, which lets an earlier stage such as the host interceptor react to a
 * failure from a later one.
 */
package com.alibaba.doraemon.impl.request.http.chain;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.CacheInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestCallServerInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestHeaderInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestHostInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestLogInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestRedirectInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestRetryInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.RequestUrlInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.ResponseCodeInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.ResponseContentCheckInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.interceptor.ResponseContentInterceptor;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

/**
 * 请求拦截器
 *
 */
public class RequestChain {

    /**
     * Only the head is stored because each interceptor holds a reference to its own successor.
     */
    private final IRequestInterceptor beginInterceptor;

    public RequestChain() {
        final RequestLogInterceptor requestLogInterceptor = new RequestLogInterceptor();
        final CacheInterceptor cacheInterceptor = new CacheInterceptor();
        final RequestHostInterceptor requestHostInterceptor = new RequestHostInterceptor();
        final RequestRetryInterceptor requestRetryInterceptor = new RequestRetryInterceptor();
        final RequestRedirectInterceptor requestRedirectInterceptor = new RequestRedirectInterceptor();
        final RequestUrlInterceptor requestUrlInterceptor = new RequestUrlInterceptor();
        final RequestHeaderInterceptor requestHeaderInterceptor = new RequestHeaderInterceptor();
        final RequestCallServerInterceptor requestCallServerInterceptor = new RequestCallServerInterceptor();
        final ResponseCodeInterceptor responseCodeInterceptor = new ResponseCodeInterceptor();
        final ResponseContentCheckInterceptor responseContentCheckInterceptor = new ResponseContentCheckInterceptor();
        final ResponseContentInterceptor responseContentInterceptor = new ResponseContentInterceptor();

        // The order of these links is the order of execution. Moving a stage changes what it sees;
        // for example, headers are built after host handling has run, and the header stage reads
        // the host-rewrite URL.
        requestLogInterceptor.setNext(cacheInterceptor);
        cacheInterceptor.setNext(requestHostInterceptor);
        requestHostInterceptor.setNext(requestRetryInterceptor);
        requestRetryInterceptor.setNext(requestRedirectInterceptor);
        requestRedirectInterceptor.setNext(requestUrlInterceptor);
        requestUrlInterceptor.setNext(requestHeaderInterceptor);
        requestHeaderInterceptor.setNext(requestCallServerInterceptor);
        requestCallServerInterceptor.setNext(responseCodeInterceptor);
        responseCodeInterceptor.setNext(responseContentCheckInterceptor);
        // ResponseContentInterceptor is left without a successor, so it must produce the result
        // itself; calling next from it would throw RequestChainException.
        responseContentCheckInterceptor.setNext(responseContentInterceptor);

        beginInterceptor = requestLogInterceptor;
    }

    /**
     * 请求拦截接口
     * @param request 待请求接口
     * @return 拦截器返回结果
     * @throws VolleyError
     */
    public NetworkResponse request(VolleyRequestExt request) throws VolleyError{
        // The response argument starts as null; RequestCallServerInterceptor is the stage that
        // supplies a real HttpResponse to the stages after it.
        return beginInterceptor.interceptor(request, null);
    }
}
