/*
 * Base for the chain's interceptors. It holds the successor link and forwards to it with begin and
 * end trace lines, and adds helpers for reading the bizType parameter and deriving a status code
 * from a VolleyError.
 */
package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.http.chain.IRequestInterceptor;
import com.alibaba.doraemon.impl.request.http.chain.RequestChainException;
import com.alibaba.doraemon.impl.request.http.error.UnknownHostError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 抽象拦截器，定义基类拦截器
 *
 */
public abstract class BaseInterceptor implements IRequestInterceptor {

    private static final String TRACE_TAG = "request";

    private IRequestInterceptor next;

    public void setNext(IRequestInterceptor next) {
        this.next = next;
    }

    /**
     * 交由下一个拦截器处理，没有下一个拦截器时抛出异常
     *
     * @param request 请求体
     * @return
     * @throws VolleyError
     */
    @Override
    public NetworkResponse next(VolleyRequestExt request, HttpResponse res) throws VolleyError, RequestChainException {
        if (this.next != null) {
            traceInfo(next.getName() + "[begin][" + request.hashCode() + "]");
            NetworkResponse networkResponse = this.next.interceptor(request, res);
            // This line is skipped when the successor throws, so a begin line without a matching
            // end line marks a stage that failed.
            traceInfo(next.getName() + "[end][" + request.hashCode() + "]");
            return networkResponse;
        } else {
            // A null successor means the chain ended before any stage produced a result, and this
            // is reported as an unchecked exception.
            throw new RequestChainException("has no next, check chain");
        }

    }

    protected String getBizType(VolleyRequest<?> request) {
        Map<String, String> params = request.getParams();
        String bizType = "";
        if (params != null) {
            bizType = params.get("bizType");
        }
        // Returns empty when there are no params, but null when params exist and lack the key.
        return bizType;
    }

    /**
     * Prefers the status of a response carried in the error, so an error holding a 404 response
     * yields 404. An UnknownHostError with no response maps to 400, and anything else to -1000.
     */
    protected int getStatusCodeFromVolleyError(VolleyError volleyError) {
        int statusCode;
        if (volleyError.networkResponse != null) {
            statusCode = volleyError.networkResponse.statusCode;
        } else if (volleyError instanceof UnknownHostError) {
            statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
        } else {
            statusCode = -1000;
        }
        return statusCode;
    }

    protected void traceInfo(String msg) {
        // Trace lines are written through the error-level log call under the tag request.
        DoraemonLog.outLogError(TRACE_TAG, msg);
    }

}
