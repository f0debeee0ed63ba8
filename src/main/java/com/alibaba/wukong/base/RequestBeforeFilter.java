/*
 * Singleton filter that sets the "dt" header to "p" on every request it filters; RPCRequestHandler
 * adds this one shared instance to every handler.
 */
package com.alibaba.wukong.base;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;

public class RequestBeforeFilter implements RequestFilter {

    public static class InstanceHolder {
        public static RequestBeforeFilter INSTANCE = new RequestBeforeFilter();
    }

    public static RequestBeforeFilter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The private constructor keeps creation inside InstanceHolder.
     */
    private RequestBeforeFilter() {
    }

    @Override
    public void filter(RequestContext context) {
        context.getRequestBuilder().header("dt", "p");
    }
}
