package com.alibaba.taurus.user.interfaze;

/**
 * Local, per-process user settings of the shell. isLoginOtherSelf tells whether the signed-in
 * account is viewing itself from another login (the profile then offers the remark entry to
 * everyone, not only to friends); no caller turns it on in this build.
 */
public class UserLocalConfig {

    private static final UserLocalConfig INSTANCE = new UserLocalConfig();

    private boolean loginOtherSelf;

    public static UserLocalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLoginOtherSelf() {
        return loginOtherSelf;
    }
}
