package com.alibaba.android.dingtalkbase.cache;

import android.os.SystemClock;
import android.util.LruCache;

/** An LRU cache of at most maxSize entries whose entries expire maxAgeMillis after their put. */
public class LimitedAgeLruCache<K, V> {

    private static final class Entry<V> {
        final V value;
        final long putTime;

        Entry(V value, long putTime) {
            this.value = value;
            this.putTime = putTime;
        }
    }

    private final LruCache<K, Entry<V>> cache;
    private final long maxAgeMillis;

    public LimitedAgeLruCache(int maxSize, long maxAgeMillis) {
        this.cache = new LruCache<>(maxSize);
        this.maxAgeMillis = maxAgeMillis;
    }

    /** The value, or null when absent or older than the age limit (which also drops it). */
    public V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - entry.putTime > maxAgeMillis) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public void put(K key, V value) {
        cache.put(key, new Entry<>(value, SystemClock.elapsedRealtime()));
    }
}
