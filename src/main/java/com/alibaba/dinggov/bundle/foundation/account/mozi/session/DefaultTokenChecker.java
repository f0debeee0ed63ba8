/*
 * Implements SessionController with fixed answers: refreshToken returns 0, requestRefreshToken and
 * logout do nothing and never call the callback, and isLoggedIn always returns true.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import com.alibaba.dinggov.bundle.foundation.account.mozi.SessionController;

public class DefaultTokenChecker implements SessionController {

    @Override
    public int refreshToken() {
        return 0;
    }

    @Override
    public void requestRefreshToken(Callback callback) {

    }

    @Override
    public void logout() {

    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

}
