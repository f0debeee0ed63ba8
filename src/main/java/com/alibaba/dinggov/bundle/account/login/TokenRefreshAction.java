/*
 * Implements SessionController by delegating to the bundle's LoginService and to the current
 * LoginSession. refreshToken returns LoginService's refresh result as it is, logout forwards to
 * LoginService.logout, and isLoggedIn asks the session. Both collaborators are fetched once, when
 * the object is constructed, so an existing instance keeps using the session it got then.
 */
package com.alibaba.dinggov.bundle.account.login;

import com.alibaba.dinggov.bundle.account.LoginService;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.SessionController;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginSession;

public class TokenRefreshAction implements SessionController{
    private final LoginSession session = LoginManager.getInstance().getLoginSession();
    private final LoginService loginService = BundlePlatform.getService(LoginService.class);

    @Override
    public void requestRefreshToken(Callback callback) {
    }

    @Override
    public int refreshToken() {
        return loginService.getRefreshTokenResult();
    }

    @Override
    public void logout() {
        loginService.logout(null);
    }

    @Override
    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }
}
