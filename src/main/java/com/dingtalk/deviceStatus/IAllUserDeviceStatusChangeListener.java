/*
 * Callback for any multi-device online state change; it receives no user id.
 */
package com.dingtalk.deviceStatus;

public interface IAllUserDeviceStatusChangeListener {
    /**
     * 当多端在线状态改变时的回调
     */
    void onAllDeviceStatusChanged();
}
