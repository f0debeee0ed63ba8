/*
 * Holds a cache key together with the ImageRequestOptions to use for it, as a plain mutable pair
 * with no checks on either value.
 */
package com.alibaba.dingtalk.magicmedia.image.preload.model;

import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestOptions;

public class PreloadRequestModel {
    private String cacheKey;
    private ImageRequestOptions options;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public ImageRequestOptions getOptions() {
        return options;
    }

    public void setOptions(ImageRequestOptions options) {
        this.options = options;
    }
}
