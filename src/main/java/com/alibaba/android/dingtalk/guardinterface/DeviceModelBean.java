package com.alibaba.android.dingtalk.guardinterface;

/**
 * A door guard device that the beacon scan found, with the data that its advertisement retains.
 */
public class DeviceModelBean {
    public byte[] retainData;
}
