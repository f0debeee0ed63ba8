package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.Callback;

/**
 * Base of the auth service implementations: every call of {@link IAuthService} that a subclass
 * does not override does nothing and answers false, 0 or null; a login it does not override
 * reports that the way of logging in is not supported.
 */
public abstract class DefaultAuthServiceAdapter implements IAuthService {

    private static final String UNSUPPORTED = "unsupported";

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void autoLogin(long openId) {
    }

    @Override
    public void authDevice(Callback<Void> callback) {
        unsupported(callback);
    }

    @Override
    public void login(AuthParam param, Callback<AuthInfo> callback) {
        unsupported(callback);
    }

    @Override
    public void login(ALoginParam param, Callback<AuthInfo> callback) {
        unsupported(callback);
    }

    @Override
    public void login(TokenParam param, Callback<AuthInfo> callback) {
        unsupported(callback);
    }

    @Override
    public void login(LoginParam param, Callback<AuthInfo> callback) {
        unsupported(callback);
    }

    @Override
    public void logout() {
    }

    @Override
    public void kickout(int type, String cookies, Callback<Void> callback) {
        unsupported(callback);
    }

    @Override
    public void subscribe(String accessToken) {
    }

    @Override
    public void setNickname(String name) {
    }

    @Override
    public void setMainOrgId(long orgId) {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public AuthInfo latestAuthInfo() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public long getOpenId() {
        return 0L;
    }

    @Override
    public String getDomain() {
        return null;
    }

    @Override
    public long getMainOrgId() {
        return 0L;
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public String getRefreshToken() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void refreshToken() {
    }

    private static void unsupported(Callback<?> callback) {
        if (callback != null) {
            callback.onException(UNSUPPORTED, UNSUPPORTED);
        }
    }
}
