package com.alibaba.android.dingtalk.guardinterface;

/**
 * Told by DeviceBeaconReceiver when a scan starts or stops and when a device comes into or goes
 * out of range.
 */
public interface BeaconListener {

    void onEnterRange(boolean enterRange, DeviceModelBean deviceModel);

    void onExitRange(DeviceModelBean deviceModel);

    void onStartScan();

    void onStopScan();
}
