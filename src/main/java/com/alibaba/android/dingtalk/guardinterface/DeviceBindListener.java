package com.alibaba.android.dingtalk.guardinterface;

/**
 * Told how binding a smart door device (or resetting its WiFi) ended.
 */
public interface DeviceBindListener {

    void onBindFailed(String errorCode, String errorMessage);
}
