package com.alibaba.dinggov.bundle.foundation.account.mozi;

/**
 * Does the real login check, refresh and logout. TokenChecker wraps it so concurrent refreshes
 * become one call.
 */
public interface SessionController {

    boolean isLoggedIn();

    /**
     * 判断当前是否是登录状态，如果不是，尝试刷新
     * @return int result，登录成功 OR 刷新token成功 ＝ 0，未登录 ＝ -14，刷新token失败 = -15
     */
    int refreshToken();

    /**
     * 当前登录是否有效，并且刷新token
     * @param callback int result，登录成功 OR 刷新token成功 ＝ 0，未登录 ＝ -14，刷新token失败 = -15
     */
    void requestRefreshToken(Callback callback);

    void logout();

    interface Callback {
        void onResult(int result);
    }
}
