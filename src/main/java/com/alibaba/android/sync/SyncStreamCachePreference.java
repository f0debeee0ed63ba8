package com.alibaba.android.sync;

/**
 * Part of SyncStreamPreference as cachePreference: how the sync engine caches a stream's data;
 * the app sets nothing in it, so the engine's defaults apply.
 */
public final class SyncStreamCachePreference {
}
