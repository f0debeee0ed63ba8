package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkError;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

/**
 * Tries again, as often as the request's retry policy allows, when no answer came (a timeout or no
 * connection); an answer from the server, even an error status, is not tried again.
 */
public class RequestRetryInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestRetryInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        RetryPolicy policy = request.getVolleyRequest().getRetryPolicy();
        int tries = 1 + (policy == null ? 0 : Math.max(policy.getRetryCount(), 0));
        request.requestContext.canRetryCount = tries;
        for (int i = 0; ; i++) {
            request.requestContext.retryTimes = i;
            try {
                return next(request, res);
            } catch (NetworkError error) {
                boolean answered = error.networkResponse != null
                        && error.networkResponse.statusCode != HttpURLConnection.HTTP_CLIENT_TIMEOUT;
                if (answered) {
                    throw error;
                }
                UrlRewriter rewriter = request.getVolleyRequest().getRequest().getUrlRewriter();
                if (rewriter != null && request.getUrlRewriteUrl() != null) {
                    rewriter.requestTimeout(request.getOriginUrl(), request.getUrlRewriteUrl());
                }
                if (i + 1 >= tries || request.getVolleyRequest().isCanceled()) {
                    throw error;
                }
                traceInfo("retry " + (i + 1) + "/" + (tries - 1) + "[" + request.hashCode() + "]");
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
