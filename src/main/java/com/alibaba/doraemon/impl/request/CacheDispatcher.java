package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Response;

/** Answers a cacheable request from its cache when the cache holds the whole data. */
public final class CacheDispatcher {

    private CacheDispatcher() {
    }

    /** True when the cached answer was handed to the delivery, so the network is not asked. */
    public static boolean deliveryDataFromCache(VolleyRequest<?> request, ResponseDelivery delivery) {
        if (!request.shouldCache() && !request.getRequest().isReadCacheOnly()) {
            return false;
        }
        CacheClient client = request.getCacheClient() != null ? request.getCacheClient()
                : CacheClientManager.getInstance().getDefaultCacheClient();
        Response cached = client.onReadData(request.getRequest());
        if (cached == null || !cached.isSuccess()) {
            return false;
        }
        long whole = cached.dataLength();
        if (whole != -1 && whole != cached.getResponseBody().length()) {
            return false;
        }
        request.addMarker("cache-hit");
        request.markDelivered();
        delivery.postResponse(request, VolleyResponse.success(cached));
        return true;
    }
}
