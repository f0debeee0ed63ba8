// Stand-in for the maker's IDL RequestContext: what a RequestFilter sees of the request being built
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;

public class RequestContext {
    private final Request.Builder requestBuilder;
    private final RequestHandler<?> handler;

    public RequestContext(Request.Builder requestBuilder, RequestHandler<?> handler) {
        this.requestBuilder = requestBuilder;
        this.handler = handler;
    }

    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public RequestHandler<?> getHandler() {
        return handler;
    }
}
