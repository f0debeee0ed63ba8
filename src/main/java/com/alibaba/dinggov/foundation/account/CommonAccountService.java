package com.alibaba.dinggov.foundation.account;

/**
 * The account session as the platform's other bundles see it: whether a user is logged in and
 * the token that authenticates its requests.
 */
public interface CommonAccountService {

    /** Checks the session with the server side, refreshing the token when needed; may block. */
    boolean isLoggedIn();

    /** Checks the local session only. */
    boolean isLoggedIn2();

    String getAccountId();

    String getAccessToken();

    /** The token of the session, the same as getAccessToken. */
    default String getToken() {
        return getAccessToken();
    }

    /** Whether a local session exists, without blocking. */
    default boolean isLogin() {
        return isLoggedIn2();
    }
}
