/*
 * Contract for getting a random unique id string and the server clock as a long.
 */
package com.alibaba.android.tangle.sdk.platform.device;

public interface DeviceProvider {
    String randomUuid();
    long serverTime();//获取云端时间戳
}
