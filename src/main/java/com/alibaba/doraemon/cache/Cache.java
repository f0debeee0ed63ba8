package com.alibaba.doraemon.cache;

/** Byte cache keyed by any string; Doraemon hands it out as the artifact "CACHE". */
public interface Cache {
    /** The entry stored under key, or null when there is none. */
    CacheEntity read(String key);

    /** Stores data under key, replacing any earlier entry; extra is not stored. */
    void write(String key, byte[] data, Object extra);

    /** True when an entry was removed. */
    boolean remove(String key);

    boolean has(String key);
}
