/*
 * Request parameters for a single image download, created empty and filled through setters with a
 * GlideUrl and a separate cache key string. Only the URL takes part in equality and hashing.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load.model;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 单张图片请求参数模型
 *
 *
 */
public class HttpRequestParamModel extends BaseParamStateModel {
    private GlideUrl url;
    private String cacheKey;

    public HttpRequestParamModel() {
    }

    public GlideUrl getUrl() {
        return url;
    }

    public void setUrl(GlideUrl url) {
        this.url = url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Hashes the URL when one is set; without a URL it falls back to the superclass hash.
     */
    @Override
    public int hashCode() {
        if (url != null) {
            return url.hashCode();
        }
        return super.hashCode();
    }

    /**
     * With a null URL an instance equals only itself; the cache key is never compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HttpRequestParamModel)) {
            return false;
        }

        HttpRequestParamModel that = (HttpRequestParamModel) obj;
        if (this.url != null) {
            return (this.url).equals(that.url);
        }
        return false;
    }
}
