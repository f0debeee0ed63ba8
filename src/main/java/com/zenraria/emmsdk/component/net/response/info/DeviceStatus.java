package com.zenraria.emmsdk.component.net.response.info;

/**
 * The device status reply: whether the server has removed (disabled) this device.
 */
public class DeviceStatus {
    public String deviceRemoved;
}
