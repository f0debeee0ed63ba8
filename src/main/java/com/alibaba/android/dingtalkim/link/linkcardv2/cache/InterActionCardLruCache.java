/*
 * Wraps a LimitedAgeLruCache that maps URL strings to UrlShareModel values. put and get pass
 * straight through, and the constructor raises any size below 16 to 16.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.cache;

import com.alibaba.android.dingtalkbase.cache.LimitedAgeLruCache;
import com.alibaba.android.dingtalkim.models.idl.UrlShareModel;

public class InterActionCardLruCache {

    LimitedAgeLruCache<String, UrlShareModel> cache;
    public InterActionCardLruCache(int maxSize){
        // For example, a maxSize of 4 becomes 16.
        if (maxSize < 16){
            maxSize = 16;
        }
        cache = new LimitedAgeLruCache<String, UrlShareModel>(maxSize, 30000L);
    }

    public void put(String url, UrlShareModel pairPreview){
        cache.put(url, pairPreview);
    }

    public UrlShareModel get(String url){
        final UrlShareModel previewResult = cache.get(url);
        return previewResult;
    }
}
