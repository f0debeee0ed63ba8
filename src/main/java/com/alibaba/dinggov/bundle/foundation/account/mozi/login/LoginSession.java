package com.alibaba.dinggov.bundle.foundation.account.mozi.login;

/** Read-only view of the logged-in session and its tokens. */
public interface LoginSession {

    boolean isLoggedIn();

    String getAccountId();

    String getSessionKey();

    String getTenantId();

    String getAccessToken();

    String getRefreshToken();

    boolean isTokenValid();

    /** Refreshes the token when needed, blocking, and tells whether it succeeded. */
    boolean isTokenRefreshed();

    /** Refreshes the token when needed, blocking; 0 means success. */
    int refreshToken();

    /** The token that authenticates requests, the same as getAccessToken. */
    default String getToken() {
        return getAccessToken();
    }
}
