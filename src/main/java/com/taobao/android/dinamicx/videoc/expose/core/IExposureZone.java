/*
 * Named unit pairing one exposure with an enabled flag and a start/stop lifecycle. The nested
 * builder creates zones around an exposure, optionally with a name.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureZone<ExposeKey, ExposeData> {
    interface Builder<ExposeKey, ExposeData> {
        IExposureZone<ExposeKey, ExposeData> build(IExposure<ExposeKey, ExposeData> exposure);

        IExposureZone<ExposeKey, ExposeData> buildNamed(IExposure<ExposeKey, ExposeData> exposure, String name);
    }

    String getName();// 区域名称，用于查找

    IExposure<ExposeKey, ExposeData> getExposure();

    boolean isEnabled();// 是否可用

    void start();// 启动

    void stop();// 停止
}
