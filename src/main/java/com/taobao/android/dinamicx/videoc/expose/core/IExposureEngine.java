/*
 * Engine contract: a zone runner that can also expose, flush and clear zones, by name or all at
 * once, and start or stop them.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureEngine<ExposeKey, ExposeData> extends IExposureZoneRunner<ExposeKey, ExposeData> {
    /**
     * 曝光所有区域，所有数据
     */
    void exposeAll();

    /**
     * 曝光指定区域
     */
    void exposeZone(String zoneName);

    /**
     * 马上曝光所有区域
     */
    void exposeNowAll();

    /**
     * 马上曝光指定区域
     */
    void exposeNowZone(String zoneName);

    /**
     * 立即曝光缓存中的数据
     */
    void flushAll();

    void flushZone(String zoneName);

    void clearAll();

    void clearZone(String zoneName);

    /**
     * 启动和停止区域曝光
     */
    void startAll();

    void startZone(String name);

    void stopAll();

    /**
     * In the engines shown, a null name stands for all zones.
     */
    void stopZone(String name);
}
