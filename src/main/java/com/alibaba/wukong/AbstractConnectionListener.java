package com.alibaba.wukong;

/** A {@link ConnectionListener} whose methods do nothing, so a listener overrides only what it needs. */
public abstract class AbstractConnectionListener implements ConnectionListener {

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onUnconnected() {
    }

    @Override
    public void onDisconnected(String reason) {
    }

    @Override
    public void onAuthing() {
    }

    @Override
    public void onAuthed() {
    }

    @Override
    public void onKickout(String reason) {
    }

    @Override
    public void onGetAuthCodeFailed(int code, String reason) {
    }

    @Override
    public void onCheckAuthInfo(String deviceName, int loginType, String cephUrl, String cookie) {
    }

    @Override
    public void onDeviceStatus(int deviceId, int state, int syncStatus, long syncInfo) {
    }
}
