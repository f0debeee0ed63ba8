package com.alibaba.doraemon.request;

/** A memory store that a Request may be given besides its CacheClient. */
public interface MemoryCacheClient {
}
