package com.alibaba.doraemon.request;

/** A store of finished responses, keyed by the request's cache key. */
public interface CacheClient {
    /** The cached response of the request, or null; its body may be only a part of the data. */
    Response onReadData(Request request);
}
