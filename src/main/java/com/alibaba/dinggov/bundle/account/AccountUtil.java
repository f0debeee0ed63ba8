/*
 * Copies fields from login and token-validation responses into the TokenInfo and UserInfo held by
 * the LoginManager singleton, and persists the login user name. Each save method builds or fetches
 * an object, fills it, and hands it back through setTokenInfo or setUserInfo. saveRefreshToken
 * edits the existing TokenInfo, so saveTokenInfo must have run first. The user name goes through
 * SecurityService when that service is registered, and through plain shared-preference storage
 * otherwise.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.account.face.FaceCacheManager;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.foundation.storage.StorageService;

public class AccountUtil {

    private static final String TAG = "AccountUtil";
    private static final String LOGIN_USER_NAME_KEY = "login_user_name";

    /**
     * Builds a fresh TokenInfo, so any field not copied here is reset to its default instead of
     * being kept from the previous session.
     */
    public static void saveTokenInfo(LoginResponse loginResponse) {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.accessToken = loginResponse.access_token;
        tokenInfo.refreshToken = loginResponse.refresh_token;
        tokenInfo.dd_access_token = loginResponse.dd_access_token;
        tokenInfo.dd_refresh_token = loginResponse.dd_refresh_token;
        tokenInfo.dd_domain = loginResponse.dd_domain;
        tokenInfo.expires_in = loginResponse.expires_in;
        tokenInfo.dd_expires_in = loginResponse.dd_expires_in;
        LoginManager.getInstance().setTokenInfo(tokenInfo);
    }

    /**
     * Changes only the access token, refresh token and expires_in on the current TokenInfo, so the
     * dd_ tokens, dd_domain and dd_expires_in keep their earlier values. If no TokenInfo is stored
     * yet, it logs an error and returns without saving anything.
     */
    public static void saveRefreshToken(LoginResponse loginResponse) {
        TokenInfo tokenInfo = LoginManager.getInstance().getTokenInfo();
        if (tokenInfo == null) {
            AccountLogger.logError(TAG, "saveRefreshToken tokenInfo is null");
            return;
        }
        tokenInfo.accessToken = loginResponse.access_token;
        tokenInfo.refreshToken = loginResponse.refresh_token;
        tokenInfo.expires_in = loginResponse.expires_in;
        LoginManager.getInstance().setTokenInfo(tokenInfo);
    }


    /**
     * The last name goes to FaceCacheManager before the user is stored. Both accountId and userId
     * end up as the same string form of validateTokenResponse.accountId.
     */
    public static void saveValidatedUser(ValidateTokenResponse validateTokenResponse) {
        FaceCacheManager.INSTANCE.updateLastName(validateTokenResponse.lastName);

        UserInfo userInfo = new UserInfo();
        userInfo.account = validateTokenResponse.account;
        userInfo.accountId = "" + validateTokenResponse.accountId;
        userInfo.realmId = "" + validateTokenResponse.realmId;
        userInfo.realmName = validateTokenResponse.realmName;
        userInfo.userId = String.valueOf(validateTokenResponse.accountId);
        userInfo.employeeCode = validateTokenResponse.employeeCode;

        LoginManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * Replaces the whole UserInfo, so account and realmName, which this response does not fill,
     * are left unset. Both id fields get the decimal text of account_id, e.g. 1001 becomes "1001".
     */
    public static void saveLoginUserInfo(LoginResponse loginResponse) {
        UserInfo userInfo = new UserInfo();
        userInfo.accountId = Long.toString(loginResponse.account_id);
        userInfo.realmId = loginResponse.realm_id;
        userInfo.userId = String.valueOf(loginResponse.account_id);
        userInfo.employeeCode = loginResponse.employee_code;
        userInfo.namespace = loginResponse.namespace;
        LoginManager.getInstance().setUserInfo(userInfo);
    }

    @Deprecated
    public static void saveLoginUserName(String userName) {
        storeLoginUserName(userName);
    }

    /**
     * The store used depends on whether SecurityService is registered at the moment of the call.
     * readLoginUserName makes the same check, so a name is read back only if availability is the
     * same at both calls.
     */
    public static void storeLoginUserName(String userName) {
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        if (securityService != null) {
            securityService.verifySignature(LOGIN_USER_NAME_KEY, userName);
        } else {
            BundlePlatform.getService(StorageService.class).getSpStorage(null).putString(LOGIN_USER_NAME_KEY, userName);
        }
    }

    @Deprecated
    public static String loadLoginUserName() {
        return readLoginUserName();
    }

    public static String readLoginUserName() {
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        if (securityService == null) {
            // Without SecurityService, a missing entry reads back as the empty string.
            return BundlePlatform.getService(StorageService.class).getSpStorage(null).getString(LOGIN_USER_NAME_KEY, "");
        } else {
            return securityService.decryptString(LOGIN_USER_NAME_KEY);
        }
    }
}
