package com.alibaba.android.dingtalk.guardinterface;

/**
 * A counter device's state from its second-version advertisement: timer, reboot flag, power
 * code, battery, firmware version and MAC address.
 */
public class DeviceModelBeanV2 {
    public int timer;
    public int rebootFlag;
    public int powerCode;
    public int battery;
    public int version;
    public String macAddress;
}
