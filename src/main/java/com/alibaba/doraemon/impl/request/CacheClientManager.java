package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The cache of requests that name no CacheClient of their own: the bodies of cacheable answers,
 * kept in Doraemon's "CACHE" artifact under the request's cache key.
 */
public final class CacheClientManager {
    private static final CacheClientManager sInstance = new CacheClientManager();

    private final CacheClient mDefaultClient = new CacheClient() {
        @Override
        public Response onReadData(Request request) {
            Cache cache = cache();
            CacheEntity entity = cache == null ? null : cache.read(request.getCacheKey());
            if (entity == null || !entity.isIntegrity()) {
                return null;
            }
            try (InputStream in = entity.getCacheData()) {
                if (in == null) {
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                byte[] data = out.toByteArray();
                return new ResponseImpl(200, null, null, data, data.length);
            } catch (IOException e) {
                return null;
            }
        }
    };

    public static CacheClientManager getInstance() {
        return sInstance;
    }

    public CacheClient getDefaultCacheClient() {
        return mDefaultClient;
    }

    /** Keeps a request's answer when the request names no cache of its own. */
    void write(Request request, Response response) {
        Cache cache = request.getCacheClient() == null ? cache() : null;
        if (cache != null) {
            cache.write(request.getCacheKey(), response.getResponseBody().toBytes(), null);
        }
    }

    private static Cache cache() {
        return (Cache) Doraemon.getArtifact("CACHE");
    }
}
