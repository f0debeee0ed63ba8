/*
 * Contract for one exposure. Items are exposed after a delay or at once, queued for zone-wide
 * exposure, parked in a cache when not yet exposable, and ended. Start and stop bound the period
 * in which any of this takes effect.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import java.util.Map;

public interface IExposure<ExposeKey, ExposeData> {
    interface Builder<ExposeKey, ExposeData> {
        IExposure<ExposeKey, ExposeData> build();
    }

    /**
     * 曝光
     */
    void exposeDelayed(ExposeKey key, ExposeData data, String zoneName);

    void exposeImmediately(ExposeKey key, ExposeData data, String zoneName);

    void exposeZoneDelayed(String zoneName);

    void exposeZoneNow(String zoneName);

    /**
     * 曝光队列
     */
    void putData(ExposeKey key, ExposeData data);

    void removeData(ExposeKey key, String zoneName);

    Map<ExposeKey, ExposeData> drainData();

    /**
     * 结束曝光，清掉缓存
     */
    void endExposure(ExposeKey key, String zoneName);

    /**
     * In AbstractExposure, passing false for callback ends the item without calling onExposeEnd.
     */
    void endExposureWithCallback(ExposeKey key, String zoneName, boolean callback);

    ExposeData takeCached(ExposeKey key, String zoneName);

    void flushCache();

    void endAllCached();

    /**
     * 下面是exposure的生命周期
     */
    void start();
    void stop();
}
