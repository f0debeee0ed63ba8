/*
 * Holds one device's name, type and status, set once through the constructor and read back through
 * the IDeviceStatusInfo getters.
 */
package com.dingtalk.deviceStatus;

/**
 * 设备状态对象
 */
class DeviceStatusInfo implements IDeviceStatusInfo {

    private int status;
    private String name;
    private int type;

    /**
     * Arguments come as name, type, status, not in field order.
     */
    public DeviceStatusInfo(String name, int type, int status) {
        this.status = status;
        this.name = name;
        this.type = type;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }
}
