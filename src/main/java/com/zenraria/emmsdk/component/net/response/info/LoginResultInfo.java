package com.zenraria.emmsdk.component.net.response.info;

/**
 * The login reply: status, retries left and lock time, all as the server sends them.
 */
public class LoginResultInfo {
    public String loginStatus;
    public String pwdRetryTimes;
    public String lockDuration;
    public String forceModifyPwd;
}
