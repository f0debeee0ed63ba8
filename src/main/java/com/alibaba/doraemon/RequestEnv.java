package com.alibaba.doraemon;

import com.alibaba.doraemon.impl.image.ImageCache;
import com.alibaba.doraemon.impl.request.statistics.IDispatchCallback;
import com.alibaba.doraemon.request.CacheClient;

/**
 * What the request pipeline is run with: the dispatch callback that the request statistics
 * inject, and which cache client belongs to image requests.
 */
public final class RequestEnv {

    private static volatile IDispatchCallback dispatchCallback;

    private RequestEnv() {
    }

    public static void inject(IDispatchCallback callback) {
        dispatchCallback = callback;
    }

    /** An image request is one whose cache is the image cache. */
    public static boolean isImageCacheClient(CacheClient client) {
        return client instanceof ImageCache;
    }
}
