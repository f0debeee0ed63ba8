/*
 * Empty implementation of AIMAuthListener: every callback, from kickout and cookie refresh to
 * device and connection status, has an empty body, so a subclass can override only the events it
 * needs and the rest are ignored.
 */
package com.alibaba.android.dingtalk.auth.adapter;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMConnectionStatus;

public class DefaultAIMAuthListenerAdapter implements AIMAuthListener {
    @Override
    public void OnKickout(String message) {

    }

    @Override
    public void OnMainServerCookieRefresh(String cookie) {

    }

    @Override
    public void OnGetAuthCodeFailed(int err, String message) {

    }

    @Override
    public void OnCheckAuthInfo(String did, int status, String url, String urlParam) {

    }

    @Override
    public void OnLocalLogin() {

    }

    @Override
    public void OnDeviceStatus(int type, int status, int authScope, long expire) {

    }

    @Override
    public void OnConnectionStatusChanged(AIMConnectionStatus connectionType) {

    }
}
