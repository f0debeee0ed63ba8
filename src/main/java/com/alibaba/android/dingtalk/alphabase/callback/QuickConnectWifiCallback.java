/*
 * Adapter with empty bodies for all four IQuickConnectWifi callbacks, so a subclass overrides only
 * the connection events it cares about.
 */
package com.alibaba.android.dingtalk.alphabase.callback;

public abstract class QuickConnectWifiCallback implements IQuickConnectWifi {


    @Override
    public void onScanning(String ssid) {

    }

    @Override
    public void onConnecting(String ssid) {

    }

    @Override
    public void onConnectSuccess(String ssid) {

    }

    @Override
    public void onConnectError(String ssid, ErrorCode errorCode, ErrorMessage errorMessage) {

    }
}
