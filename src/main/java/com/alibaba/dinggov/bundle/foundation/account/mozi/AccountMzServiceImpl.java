/*
 * Implements AccountMZService by forwarding each call to the LoginManager singleton. Session-based
 * calls fetch the current LoginSession every time, so a controller swapped in later through
 * setSessionController is picked up.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.account.model.MZLoginUser;

public class AccountMzServiceImpl implements AccountMZService {

    private final LoginManager loginManager = LoginManager.getInstance();

    @Override
    public boolean isLoggedIn2(){
        return loginManager.isLoggedIn();
    }

    @Override
    public String getAccountId() {
        return loginManager.getLoginSession().getAccountId();
    }

    @Override
    public boolean isLoggedIn() {
        // Unlike isLoggedIn2, this goes through refreshToken. It may wait up to 20 seconds for
        // another thread's refresh or start one itself, and it is true only when the result is 0.
        return loginManager.getLoginSession().refreshToken() == 0;
    }

    @Override
    public String getAccessToken() {
        return loginManager.getLoginSession().getSessionKey();
    }

    @Override
    public String getUserId() {
        return loginManager.getAccessToken();
    }

    @Override
    public String getUserName() {
        return loginManager.getRefreshToken();
    }

    @Override
    public void logout() {
        loginManager.logout();
    }

    @Override
    public MZLoginUser getLoginUser() {
        return null;
    }
}
