package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told of link state, kick-outs and device events of a login. */
public interface AIMAuthListener {
    void OnConnectionStatusChanged(AIMConnectionStatus status);

    void OnGetAuthCodeFailed(int code, String reason);

    void OnLocalLogin();

    void OnKickout(String reason);

    void OnDeviceStatus(int type, int status, int authScope, long expire);

    void OnMainServerCookieRefresh(String cookie);

    void OnCheckAuthInfo(String did, int status, String url, String urlParam);
}
