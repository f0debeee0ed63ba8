/*
 * Keeps one shared, time-limited in-memory map from keys to softly referenced values. Each entry
 * stores an absolute expiry timestamp. get checks that timestamp and drops a stale entry when it
 * is read, while a background timer sweeps out all expired entries from time to time. Every method
 * that touches the map is synchronized on the instance, so the timer thread and callers never see
 * the map half-updated.
 */
package com.alibaba.dinggov.taurus.network.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CacheManager<K, V> {
    
    /**
     * Shared instance with a 10000 ms default lifetime, so its sweep runs every 10000 * 100 =
     * 1,000,000 ms.
     */
    private static CacheManager instance = new CacheManager(10000);
    private long defaultExpireTime = -1;

    private Map<K, CacheValue<V>> cache;

    private CacheManager(long defaultExpireTime) {
        this.defaultExpireTime = defaultExpireTime;
        cache = new HashMap<>();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                removeExpired();
            }
        }, 0, defaultExpireTime * 100);
    }

    public static CacheManager getInstance(){
        return instance;
    }

    public void put(K key, V value) {
        putWithExpiry(key, value, defaultExpireTime);
    }

    public synchronized void putWithExpiry(K key, V value, long expiry) {
        // A zero or negative expiry stores nothing and leaves any earlier entry for the key in
        // place.
        if (expiry > 0) {
            CacheValue<V> cacheValue = new CacheValue<>(value, System.currentTimeMillis() + expiry);
            cache.put(key, cacheValue);
        }
    }

    public synchronized V get(K key) {
        V result = null;
        CacheValue<V> cacheValue = cache.get(key);
        if (cacheValue != null) {
            long expireTime = cacheValue.expireTime;
            long now = System.currentTimeMillis();
            if (now <= expireTime) {
                // The value is held only through a soft reference, so this can still return null
                // if the garbage collector has cleared it.
                result = cacheValue.get();
            } else {
                cache.remove(key);
            }
        }
        return result;
    }

    public synchronized void clear() {
        cache.clear();
    }

    private synchronized void removeExpired() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<K, CacheValue<V>>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            long expireTime = iterator.next().getValue().expireTime;
            if (now >= expireTime) {
                iterator.remove();
            }
        }
    }


    static class CacheValue<V> extends SoftReference<V> {

        private long expireTime;

        CacheValue(V value, long expireTime) {
            super(value);
            this.expireTime = expireTime;
        }
    }
}
