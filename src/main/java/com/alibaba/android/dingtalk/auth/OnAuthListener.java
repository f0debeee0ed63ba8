/*
 * Receives the events AuthServiceImpl forwards from the engine's auth listener; the last five
 * methods come from connection status changes.
 */
package com.alibaba.android.dingtalk.auth;

public interface OnAuthListener {


    void onDeviceStatus(int deviceId, int state, int syncStatus, long syncInfo);

    void onKickout(String reason);

    void onGetAuthCodeFailed(int code, String reason);

    void onCheckAuthInfo(String deviceName, int loginType, String cephUrl, String cookie);

    void onUnconnected();

    void onConnecting();

    void onConnected();

    void onAuthing();

    void onAuthed();
}
