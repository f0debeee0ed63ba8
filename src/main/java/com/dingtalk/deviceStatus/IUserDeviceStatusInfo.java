package com.dingtalk.deviceStatus;

import java.util.ArrayList;

/**
 * Each entry gives one device's status, name and type.
 */
public interface IUserDeviceStatusInfo {

    /**
     * 获取设备的详细信息, 具体获得设备属性的方法, 可参照
     * @see IDeviceStatusInfo
     *
     * @return 返回用户多端实时在线状态
     */
    ArrayList<IDeviceStatusInfo> getDevices();
}
