package com.alibaba.wukong;

/** Hears the state of the connection to the server and of the sign-in on it. */
public interface ConnectionListener {

    void onConnecting();

    void onConnected();

    void onUnconnected();

    void onDisconnected(String reason);

    void onAuthing();

    void onAuthed();

    void onKickout(String reason);

    void onGetAuthCodeFailed(int code, String reason);

    void onCheckAuthInfo(String deviceName, int loginType, String cephUrl, String cookie);

    void onDeviceStatus(int deviceId, int state, int syncStatus, long syncInfo);
}
