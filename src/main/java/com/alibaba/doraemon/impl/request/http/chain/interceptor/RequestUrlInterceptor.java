package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.request.UrlRewriter;

import org.apache.http.HttpResponse;

/**
 * Works out the url that is sent: the request's url, then its UrlRewriter's. When the rewrite
 * changes the host, the original host goes in the Host header.
 */
public class RequestUrlInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestUrlInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        String url = request.getOriginUrl();
        request.setHostRewriteUrl(url);
        UrlRewriter rewriter = request.getVolleyRequest().getRequest().getUrlRewriter();
        String rewritten = rewriter == null ? null : rewriter.rewriteUrl(url);
        if (!TextUtils.isEmpty(rewritten) && !rewritten.equals(url)) {
            request.setUrlRewriteUrl(rewritten);
            request.setNeedAppendHostHeader(!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(rewritten).getHost()));
            url = rewritten;
        } else {
            request.setUrlRewriteUrl(null);
            request.setNeedAppendHostHeader(false);
        }
        request.setCallServerUrl(url);
        return next(request, res);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
