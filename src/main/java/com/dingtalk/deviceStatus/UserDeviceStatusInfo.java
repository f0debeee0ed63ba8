package com.dingtalk.deviceStatus;

import java.util.ArrayList;

/**
 * Holds a user's device list; devices stays null until setDevices runs, and getDevices returns
 * that same stored list.
 */
public class UserDeviceStatusInfo implements IUserDeviceStatusInfo {

    private ArrayList<IDeviceStatusInfo> devices;

    public void setDevices(ArrayList<IDeviceStatusInfo> devices) {
        this.devices = devices;
    }

    @Override
    public ArrayList<IDeviceStatusInfo> getDevices() {
        return devices;
    }
}
