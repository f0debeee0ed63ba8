package com.alibaba.android.dingtalk.guardinterface;

/**
 * Options for DoorGuardInterface.startBindDevice and resetWifiConfig. No caller in the tree sets a
 * field of it yet.
 */
public class DeviceBindParams {
}
