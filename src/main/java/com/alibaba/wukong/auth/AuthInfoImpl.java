/*
 * Holds the signed-in user's authorization state in public mutable fields and exposes a read-only
 * view through the AuthInfo getters. reset returns every field to its signed-out default, and
 * copyFrom overwrites all eight fields from another instance.
 */
package com.alibaba.wukong.auth;

/**
 * 用户授权信息
 *
 */
public class AuthInfoImpl implements AuthInfo {

    public long openId;
    public String nickname;
    public String mobile;
    public AuthStatus status = AuthStatus.OFFLINE;
    public String accessToken;
    public String refreshToken;
    public boolean autoLogin = false;
    public long expireTime;

    /**
     * Values match the field initializers, so a reset instance equals a freshly built one: status
     * OFFLINE, autoLogin false, numbers zero and strings null.
     */
    public void reset() {
        openId = 0;
        nickname = null;
        mobile = null;
        status = AuthStatus.OFFLINE;
        accessToken = null;
        refreshToken = null;
        autoLogin = false;
        expireTime = 0;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public long getOpenId() {
        return openId;
    }

    @Override
    public AuthStatus getStatus() {
        return status;
    }

    public void copyFrom(AuthInfoImpl from) {
        // A null source leaves this instance unchanged; it does not reset it.
        if (from == null) {
            return;
        }

        this.openId = from.openId;
        this.nickname = from.nickname;
        this.mobile = from.mobile;
        this.status = from.status;
        this.accessToken = from.accessToken;
        this.refreshToken = from.refreshToken;
        this.autoLogin = from.autoLogin;
        this.expireTime = from.expireTime;
    }

    @Override
    public String getDomain() {
        // Returns the same constant for every instance, whatever the openId or status.
        return "dingding";
    }
}
