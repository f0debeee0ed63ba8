/*
 * Empty implementation of OnAuthListener: each connection stage callback, from unconnected through
 * connecting, connected, authing and authed, plus device status, auth code failure, kickout and
 * auth info checks, does nothing, so a subclass overrides only what it needs.
 */
package com.alibaba.android.dingtalk.auth.adapter;

import com.alibaba.android.dingtalk.auth.OnAuthListener;

public class DefaultAuthListenerAdapter implements OnAuthListener {
    @Override
    public void onUnconnected() {

    }

    @Override
    public void onDeviceStatus(int type, int status, int authScope, long expire) {

    }

    @Override
    public void onGetAuthCodeFailed(int err, String message) {

    }

    @Override
    public void onKickout(String deviceInfo) {

    }

    @Override
    public void onCheckAuthInfo(String did, int status, String url, String urlParam) {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onAuthing() {

    }

    @Override
    public void onAuthed() {

    }
}
