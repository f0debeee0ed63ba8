/*
 * Facade over one memory cache and one disk cache, exposed as a lazily created process-wide
 * singleton typed with Object. The public methods choose the backing store by overload: those
 * typed with T use the memory cache and those typed with String use the disk cache.
 * removePersistent is the only way to delete a persisted entry. Because the singleton's T is
 * Object, the static type of a caller's argument decides which store is hit.
 */
package com.alibaba.taurus.secaop.cache;

import androidx.core.util.Pair;

public class PrivacyCacheManager<T> {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PrivacyCacheManager<Object> instance;
    private final MemoryCache<T> memoryCache = new MemoryCache<>();
    private final DiskCache diskCache = new DiskCache();

    private PrivacyCacheManager() {
    }

    public static PrivacyCacheManager<Object> getInstance() {
        if (instance == null) {
            synchronized (PrivacyCacheManager.class) {
                if (instance == null) {
                    instance = new PrivacyCacheManager<>();
                }
            }
        }
        return instance;
    }

    public Pair<Boolean, T> lookup(String primaryKey, T defaultValue) {
        return lookupIn(primaryKey, defaultValue, PrivacyCacheType.MEMORY);
    }

    /**
     * With T as Object, a String or (String) null argument makes Java pick this more specific
     * overload, so the disk cache answers.
     */
    public Pair<Boolean, String> lookup(String primaryKey, String defaultValue) {
        return lookupIn(primaryKey, defaultValue, PrivacyCacheType.PERMANENT_DISK);
    }

    public void store(String primaryKey, T value) {
        storeIn(primaryKey, value, PrivacyCacheType.MEMORY, 0L);
    }

    public void store(String primaryKey, String value) {
        storeIn(primaryKey, value, PrivacyCacheType.PERMANENT_DISK, 0L);
    }

    /**
     * Clears only the memory entry; a disk entry under the same key stays.
     */
    public void remove(String primaryKey) {
        removeFrom(primaryKey, PrivacyCacheType.MEMORY);
    }

    public void removePersistent(String primaryKey) {
        removeFrom(primaryKey, PrivacyCacheType.PERMANENT_DISK);
    }

    private void removeFrom(String primaryKey, PrivacyCacheType type) {
        switch (type) {
            case PERMANENT_DISK:
                diskCache.remove(primaryKey);
                break;
            case MEMORY:
                memoryCache.remove(primaryKey);
                break;
            default:
                break;
        }
    }

    /**
     * Normalises the backing cache's result: a hit is copied through, even a null value, and a
     * miss returns the default when the cache gave null. The null return happens only for a type
     * with no case here, and the public callers never pass one.
     */
    private Pair<Boolean, T> lookupIn(String primaryKey, T defaultValue, PrivacyCacheType type) {
        Pair<Boolean, T> result = null;
        switch (type) {
            case MEMORY:
                result = memoryCache.lookup(primaryKey, defaultValue);
                break;
            default:
                break;
        }

        if (result == null) {
            return null;
        } else if (Boolean.TRUE.equals(result.first)) {
            return new Pair<Boolean, T>(true, result.second);
        } else {
            T value = result.second == null ? defaultValue : result.second;
            return new Pair<Boolean, T>(false, value);
        }
    }

    private Pair<Boolean, String> lookupIn(String primaryKey, String defaultValue, PrivacyCacheType type) {
        Pair<Boolean, String> result = null;
        switch (type) {
            case PERMANENT_DISK:
                result = diskCache.lookup(primaryKey, defaultValue);
                break;
            default:
                break;
        }

        if (result == null) {
            return null;
        } else if (Boolean.TRUE.equals(result.first)) {
            return new Pair<>(true, result.second);
        } else {
            String value = result.second == null ? defaultValue : result.second;
            return new Pair<>(false, value);
        }
    }

    private void storeIn(final String primaryKey, T value, PrivacyCacheType type, long timeDurationSeconds) {
        switch (type) {
            case MEMORY:
                memoryCache.put(primaryKey, value);
                break;
            default:
                break;
        }
    }

    private void storeIn(final String primaryKey, String value, PrivacyCacheType type, long timeDurationSeconds) {
        switch (type) {
            case PERMANENT_DISK:
                diskCache.put(primaryKey, value);
                break;
            default:
                break;
        }
    }
}
