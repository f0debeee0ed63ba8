/*
 * Supplies the two device values that DeviceProvider asks for: a new random UUID string made by
 * the JDK on each call, and the current server timestamp read from LWP.
 */
package com.alibaba.android.tangle.sdk.platform.device;

import com.selrovel.protocol.android.LWP;

import java.util.UUID;

public class DefaultDeviceProvider implements DeviceProvider{
    /*
     * 生成uuid
     */
    @Override
    public String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /*
     * 获取云端时间戳
     */
    @Override
    public long serverTime() {
        return LWP.currentServerTime();
    }
}
