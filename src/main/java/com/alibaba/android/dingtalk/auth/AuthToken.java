package com.alibaba.android.dingtalk.auth;

/**
 * The access and refresh tokens that the account module hands the auth service after login.
 */
public class AuthToken {
    private final String accessToken;
    private final String refreshToken;

    public AuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
