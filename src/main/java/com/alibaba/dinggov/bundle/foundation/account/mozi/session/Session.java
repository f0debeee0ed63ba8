/*
 * Holds the current token and user records in memory behind one object lock, and writes each set
 * through SessionStorageHelper to the private "login" storage. loadFromStorage replaces both
 * fields with whatever storage returns. Until it runs, every getter returns null and isTokenValid
 * returns false, so it must come before reads after a restart. The string getters read single
 * fields of the held records and return null when that record is absent.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;

public class Session {
    private static final String TAG = "Session";
    private final SessionStorageHelper storageHelper = new SessionStorageHelper();
    private TokenInfo tokenInfo;
    private UserInfo userInfo;

    public synchronized void loadFromStorage() {
        tokenInfo = storageHelper.getTokenInfo();
        userInfo = storageHelper.getUserInfo();
    }

    public synchronized boolean isTokenValid() {
        return TokenInfo.isValid(tokenInfo);
    }

    /**
     * Passing null clears the in-memory token, but writeObject skips null values, so the stored
     * copy stays until clear is called.
     */
    public synchronized void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
        AccountLogger.logInfo(TAG, "update_access_token, update_refresh_token");

        storageHelper.saveTokenInfo(tokenInfo);
    }

    public synchronized TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        storageHelper.saveUserInfo(userInfo);
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized String getUserId() {
        return userInfo != null ? userInfo.userId : null;
    }

    public synchronized String getRealmId() {
        return userInfo != null ? userInfo.realmId : null;
    }

    public synchronized String getAccessToken() {
        return tokenInfo != null ? tokenInfo.accessToken : null;
    }

    public synchronized String getRefreshToken() {
        return tokenInfo != null ? tokenInfo.refreshToken : null;
    }

    public synchronized String getDdAccessToken() {
        return tokenInfo != null ? tokenInfo.dd_access_token : null;
    }

    public synchronized String getDdRefreshToken() {
        return tokenInfo != null ? tokenInfo.dd_refresh_token : null;
    }

    public synchronized String getDdDomain() {
        return tokenInfo != null ? tokenInfo.dd_domain : null;
    }

    /**
     * Removes only the token record, in memory and in storage; the user record stays, so getUserId
     * and getRealmId keep returning its values.
     */
    public synchronized void clear() {
        tokenInfo = null;
        storageHelper.clearTokenInfo();
    }

}
