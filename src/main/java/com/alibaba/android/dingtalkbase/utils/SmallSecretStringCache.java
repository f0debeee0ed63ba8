/*
 * Encrypts and Base64-encodes strings through EncyptSmallSecretUtil, caching results per input in
 * one shared LRU cache of up to 1000 entries so that repeated inputs skip re-encryption. Lookup,
 * insert and clearing all lock on the cache object.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.doraemon.utils.EncyptSmallSecretUtil;

public class SmallSecretStringCache {
    private static final LruCache<String, String> cache = new LruCache<>(1000);

    private SmallSecretStringCache() {
    }

    public static String encryptCached(String data) {
        // Null or empty input is returned unchanged and never cached.
        if (TextUtils.isEmpty(data)) {
            return data;
        } else {
            synchronized (cache) {
                String encryptString = cache.get(data);
                if (encryptString != null) {
                    return encryptString;
                } else {
                    encryptString = EncyptSmallSecretUtil.encryptAndBase64(data);
                    // Only non-empty results are stored, so an empty or failed encryption is
                    // retried on the next call.
                    if (!TextUtils.isEmpty(encryptString)) {
                        cache.put(data, encryptString);
                    }

                    return encryptString;
                }
            }
        }
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.evictAll();
        }
    }
}
