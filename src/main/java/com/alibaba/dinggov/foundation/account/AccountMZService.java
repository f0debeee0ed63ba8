/*
 * Account service contract covering login state, access token, user id and name, the logged-in
 * user, and logout.
 */
package com.alibaba.dinggov.foundation.account;

import com.alibaba.dinggov.foundation.account.model.MZLoginUser;

public interface AccountMZService extends CommonAccountService {
    boolean isLoggedIn();

    String getAccessToken();

    String getUserId();

    String getUserName();

    MZLoginUser getLoginUser();

    void logout();
}
