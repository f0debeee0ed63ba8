/*
 * Write-through String cache that puts a concurrent in-memory map in front of the preferences
 * store in CacheUtils. ConcurrentHashMap rejects null values, so a null is stored as NULL_MARKER
 * in both the map and preferences. lookup turns the marker back into null and still reports found
 * as true.
 */
package com.alibaba.taurus.secaop.cache;

import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache extends BasePrivacyCache<String> {

    final private Map<String, String> entries = new ConcurrentHashMap<>();

    public DiskCache() {
        super(PrivacyCacheType.PERMANENT_DISK);
    }

    @Override
    Pair<Boolean, String> lookup(String key, String defaultValue) {
        String cached;
        // An empty or null key is never looked up or stored; it always misses and returns the
        // default.
        if (TextUtils.isEmpty(key)) {
            return new Pair<>(false, defaultValue);
        } else if ((cached = entries.get(key)) != null) {
            String value = cached;
            if (CacheUtils.NULL_MARKER.equals(value)) {
                value = null;
            }
            return new Pair<>(true, value);
        } else {
            // On a map miss, preferences are read; on a hit the raw value warms the map so the
            // next lookup skips storage, and a null is not put because the map cannot hold it.
            Pair<Boolean, String> result = CacheUtils.loadValue(key, defaultValue);
            if (Boolean.TRUE.equals(result.first)) {
                String value = result.second;
                if (value != null) {
                    entries.put(key, value);
                }
                if (CacheUtils.NULL_MARKER.equals(value)) {
                    result = new Pair<>(true, null);
                }
            }
            return result;
        }
    }

    @Override
    void put(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = CacheUtils.NULL_MARKER;         //取出时会特殊处理，不会返回NULL
            }
            entries.put(key, value);
            // The stored value is read first and written only when it is absent or different, e.g.
            // put("k", "a") twice saves once.
            Pair<Boolean, String> result = CacheUtils.loadValue(key, "");
            boolean isSync = Boolean.TRUE.equals(result.first) && value.equals(result.second);
            if (!isSync) {
                CacheUtils.saveValue(key, value);
            }
        }
    }

    @Override
    void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            entries.remove(key);
            Pair<Boolean, String> result = CacheUtils.loadValue(key, "");
            // The preferences delete is skipped only when the entry is reported absent.
            if (!Boolean.FALSE.equals(result.first)) {
                CacheUtils.removeValue(key);
            }
        }
    }
}
