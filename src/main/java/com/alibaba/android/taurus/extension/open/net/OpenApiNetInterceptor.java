/*
 * Marks and signs requests that carry a bundleId header. It adds an integration tag header and
 * installs an OpenApiSignatureBuilder for that bundle before passing the request on. Requests
 * without the header proceed unchanged.
 */
package com.alibaba.android.taurus.extension.open.net;

import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;

public class OpenApiNetInterceptor implements NetworkInterceptor {

    public static final String bundleIdKey = "bundleId";

    @Override
    public IResult intercept(Chain chain) {
        IRequest request = chain.request();
        if (request.getHeaders().containsKey(bundleIdKey)) {
            String bundleId = (String) request.getHeaders().get(bundleIdKey);
            request.getHeaders().put("X-integration-m-request-tag" , "integration");
            request.setSignatureBuilder(new OpenApiSignatureBuilder(bundleId));
            request.copy();
        }
        return chain.proceed(chain.request());
    }
}
