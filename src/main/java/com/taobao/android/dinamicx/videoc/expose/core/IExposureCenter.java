/*
 * Factory that builds exposures from a lifecycle, with or without an exposure delay. It also
 * provides a handler and an LRU cache keyed by exposure key.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import android.os.Handler;
import android.util.LruCache;

import com.taobao.android.dinamicx.videoc.expose.core.listener.ExposureLifecycle;

public interface IExposureCenter<ExposeKey, ExposeData, CacheDataType> {
    // 管理缓存
    Handler getHandler();
    LruCache<ExposeKey, CacheDataType> getCache();

    IExposure<ExposeKey, ExposeData> createExposure(ExposureLifecycle<ExposeKey, ExposeData> lifecycle);
    IExposure<ExposeKey, ExposeData> createExposureWithDelay(ExposureLifecycle<ExposeKey, ExposeData> lifecycle, long delay);
}
