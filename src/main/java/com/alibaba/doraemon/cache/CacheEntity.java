package com.alibaba.doraemon.cache;

import java.io.InputStream;

/** One stored cache entry. */
public interface CacheEntity {
    /** A stream over the stored bytes, or null when the entry is gone. */
    InputStream getCacheData();

    /** True while the entry is whole and readable. */
    boolean isIntegrity();
}
