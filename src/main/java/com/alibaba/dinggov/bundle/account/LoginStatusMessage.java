/*
 * An immutable message pairs a LoginStatus with a detail string and reports thread mode 2.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.account.model.LoginStatus;
import com.alibaba.dinggov.bundle.framework.message.Message;

public class LoginStatusMessage implements Message {
    private final LoginStatus loginStatus;
    private final String detail;

    private LoginStatusMessage(LoginStatus loginStatus, String detail) {
        this.loginStatus = loginStatus;
        this.detail = detail;
    }

    /**
     * This is the only way to build one, since the constructor is private. Only the status field
     * of the new LoginStatus is set, and the rest keep their defaults.
     */
    public static LoginStatusMessage create(String status, String detail) {
        LoginStatus loginStatus = new LoginStatus();
        loginStatus.status = status;
        return new LoginStatusMessage(loginStatus, detail);
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
