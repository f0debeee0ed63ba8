/*
 * Marks whether the request URL can be host-rewritten, then runs the rest of the chain. If that
 * fails with a VolleyError and the host can be degraded, it marks the request for degradation and
 * runs the rest of the chain once more. The marks are written both as a request tag and as bit
 * flags in StatModel.rewriteState.
 */
package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.HttpHostReWriter;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.track.StatModel;

import org.apache.http.HttpResponse;

/**
 * host拦截器
 *
 */
public class RequestHostInterceptor extends BaseInterceptor {

    private final HttpHostReWriter mHttpHostReWriter = new HttpHostReWriter();

    private static final String NAME = "RequestHostInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        VolleyRequest volleyRequest = request.getVolleyRequest();
        boolean canReWrite = mHttpHostReWriter.canRewrite(volleyRequest.getUrl());
        StatModel statModel = request.getStatModel();
        if (statModel != null) {
            // Reset on each pass, then 1 is OR-ed in for a rewrite and 2 for a degradation, so a
            // degraded retry of a rewritten request leaves 3.
            statModel.rewriteState = 0;
        }
        if (canReWrite && volleyRequest.getRequest() != null) {
            volleyRequest.getRequest().setTag(539100451, 1);
            if (statModel != null) {
                statModel.rewriteState |= 1;
            }
        }
        try {
            return next(request, res);
        } catch (VolleyError volleyError) {
            // Only one degraded attempt is made, and a VolleyError from it propagates without
            // being caught here.
            if (mHttpHostReWriter.canDegradeHost(volleyRequest.getUrl()) && volleyRequest.getRequest() != null) {
                //当前host为替换域名并且未降级,进行降级处理
                volleyRequest.getRequest().setTag(539100451, 2);
                if (statModel != null) {
                    statModel.rewriteState |= 2;
                }
                DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                builder.append("RequestHostInterceptor catch error and can degrade:");
                builder.append("[").append(request.hashCode()).append("]");
                traceInfo(builder.toString());
                // The retry reuses the same request and response arguments; only the tag value
                // changes from 1 to 2 for the second attempt.
                return next(request, res);
            } else {
                throw volleyError;
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
