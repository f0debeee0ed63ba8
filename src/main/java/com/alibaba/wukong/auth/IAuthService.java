package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.Callback;

/** Signs the user in and out of the engine's server and keeps what the sign-in gave. */
public interface IAuthService {

    boolean isInitialized();

    void autoLogin(long openId);

    void authDevice(Callback<Void> callback);

    void login(AuthParam param, Callback<AuthInfo> callback);

    void login(ALoginParam param, Callback<AuthInfo> callback);

    void login(TokenParam param, Callback<AuthInfo> callback);

    void login(LoginParam param, Callback<AuthInfo> callback);

    void logout();

    void kickout(int type, String cookies, Callback<Void> callback);

    void subscribe(String accessToken);

    void setNickname(String name);

    void setMainOrgId(long orgId);

    boolean isLogin();

    AuthInfo latestAuthInfo();

    String getDeviceId();

    long getOpenId();

    String getDomain();

    long getMainOrgId();

    String getAccessToken();

    String getRefreshToken();

    Context getContext();

    void refreshToken();
}
