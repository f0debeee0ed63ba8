/*
 * Process-wide facade that forwards IAuthService calls to a delegate held in mIAuthService. init
 * and initPushCore create an AuthServiceImpl2 delegate only when none exists, running the full
 * setup or the push-only setup; setAuthServiceImpl replaces the delegate outright. Until a
 * delegate is set, some methods return a default or do nothing, and the rest throw
 * NullPointerException through checkAuthServiceNotNull.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.Callback;

public class AuthService implements IAuthService {

    public static final String VERSION_MODULE = "au";
    /**
     * Created eagerly when the class loads; the delegate inside it starts as null.
     */
    public static AuthService sAuthService = new AuthService();
    public IAuthService mIAuthService = null;

    public static AuthService getInstance() {
        return sAuthService;
    }

    /**
     * Guard called before each forwarding call; it throws with a message that asks for init().
     */
    private void checkAuthServiceNotNull() {
        if (mIAuthService == null) {
            throw new NullPointerException("mIAuthService is null, please invoke init() method.");
        }
    }

    /**
     * After initPushCore, or a first init, a delegate already exists, so this does nothing; only
     * the first of the two setups ever runs.
     */
    public void init(Context context) {
        if (mIAuthService == null) {
            mIAuthService = new AuthServiceImpl2();
            ((AuthServiceImpl2)mIAuthService).initIfNeeded(context);
        }
    }

    public void initPushCore(Context context) {
        if (mIAuthService == null) {
            mIAuthService = new AuthServiceImpl2();
            ((AuthServiceImpl2)mIAuthService).initPushIfNeeded(context);
        }
    }

    /**
     * Replaces any existing delegate, including one made by init; passing null returns the facade
     * to its uninitialized behaviour.
     */
    public void setAuthServiceImpl(IAuthService authService) {
        mIAuthService = authService;
    }

    /**
     * Checking for null before the guard makes this return false instead of throwing, so it can be
     * called before init.
     */
    @Override
    public boolean isInitialized() {
        if (mIAuthService == null) {
            return false;
        }
        checkAuthServiceNotNull();
        return mIAuthService.isInitialized();
    }

    @Override
    public void autoLogin(long openId) {
        checkAuthServiceNotNull();
        mIAuthService.autoLogin(openId);
    }

    @Override
    public void authDevice(Callback<Void> callback) {
        checkAuthServiceNotNull();
        mIAuthService.authDevice(callback);
    }

    @Override
    public void login(AuthParam param, Callback<AuthInfo> callback) {
        checkAuthServiceNotNull();
        mIAuthService.login(param, callback);
    }

    @Override
    public void login(ALoginParam param, Callback<AuthInfo> callback) {
        checkAuthServiceNotNull();
        mIAuthService.login(param, callback);
    }

    @Override
    public void login(TokenParam param, Callback<AuthInfo> callback) {
        checkAuthServiceNotNull();
        mIAuthService.login(param, callback);
    }

    @Override
    public void login(LoginParam param, Callback<AuthInfo> callback) {
        checkAuthServiceNotNull();
        mIAuthService.login(param, callback);
    }

    /**
     * Does nothing before init rather than throwing.
     */
    @Override
    public void logout() {
        if (mIAuthService == null) {
            return;
        }
        checkAuthServiceNotNull();
        mIAuthService.logout();
    }

    @Override
    public void kickout(int type, String cookies, Callback<Void> callback) {
        checkAuthServiceNotNull();
        mIAuthService.kickout(type, cookies, callback);
    }

    @Override
    public void subscribe(String accessToken) {
        checkAuthServiceNotNull();
        mIAuthService.subscribe(accessToken);
    }

    @Override
    public void setNickname(String name) {
        checkAuthServiceNotNull();
        mIAuthService.setNickname(name);
    }

    @Override
    public void setMainOrgId(long orgId) {
        if (mIAuthService == null) {
            return;
        }
        checkAuthServiceNotNull();
        mIAuthService.setMainOrgId(orgId);
    }

    @Override
    public boolean isLogin() {
        if (mIAuthService == null) {
            return false;
        }
        checkAuthServiceNotNull();
        return mIAuthService.isLogin();
    }

    @Override
    public AuthInfo latestAuthInfo() {
        checkAuthServiceNotNull();
        return mIAuthService.latestAuthInfo();
    }

    @Override
    public String getDeviceId() {
        checkAuthServiceNotNull();
        return mIAuthService.getDeviceId();
    }

    /**
     * Returns 0 before init; AuthExtension treats 0 as no logged-in user.
     */
    @Override
    public long getOpenId() {
        if (mIAuthService == null) {
            return 0;
        }
        checkAuthServiceNotNull();
        return mIAuthService.getOpenId();
    }

    @Override
    public String getDomain() {
        if (mIAuthService == null) {
            return "";
        }
        checkAuthServiceNotNull();
        return mIAuthService.getDomain();
    }

    @Override
    public long getMainOrgId() {
        if (mIAuthService == null) {
            return 0;
        }
        checkAuthServiceNotNull();
        return mIAuthService.getMainOrgId();
    }

    /**
     * Throws before init, unlike the query methods with defaults; AuthExtension.cacheHeaders and
     * its token hooks call this.
     */
    @Override
    public String getAccessToken() {
        checkAuthServiceNotNull();
        return mIAuthService.getAccessToken();
    }

    @Override
    public String getRefreshToken() {
        checkAuthServiceNotNull();
        return mIAuthService.getRefreshToken();
    }

    /**
     * Returns null before init.
     */
    @Override
    public Context getContext() {
        if (mIAuthService == null) {
            return null;
        }
        checkAuthServiceNotNull();
        return mIAuthService.getContext();
    }

    @Override
    public void refreshToken() {
        checkAuthServiceNotNull();
        mIAuthService.refreshToken();
    }

}
