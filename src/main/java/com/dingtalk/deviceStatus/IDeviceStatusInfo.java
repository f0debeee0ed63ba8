/*
 * Defines the status values offline, online and unknown, the device platform markers, and the read
 * accessors that implementers such as DeviceStatusInfo provide for one device.
 */
package com.dingtalk.deviceStatus;

/**
 * getStatus returns a device's status, which is meant to be one of the STATUS_ values.
 */
public interface IDeviceStatusInfo {

    /**
     * 状态-离线
     */
    public final static int STATUS_OFFLINE = 0;

    /**
     * 状态-在线
     */
    public final static int STATUS_ONLINE = 1;

    /**
     * 状态-未知
     */
    public final static int STATUS_UNKNOWN = 2;

    /**
     * 未知设备
     */
    public final static int PLATFORM_NONE = 0;

    /**
     * Android设备
     */
    public final static int PLATFORM_ANDROID = 1;

    /**
     * Mac设备
     */
    public final static String PLATFORM_MAC = "mac";

    /**
     * Windows设备
     */
    public final static String PLATFORM_WIN = "win";


    /**
     * 设备状态;  参见上面提供的状态类型
     *
     * @return status
     */
    public int getStatus();

    /**
     * 设备对应的名称
     *
     * @return name
     */
    public String getName();

    /**
     * 设备的类型;  参见上面提供的设备类型
     */
    public int getType();
}
