package com.alibaba.dinggov.bundle.foundation.account.mozi;

/**
 * 身份/令牌相关URL
 */
public class MoziApiConstants {

    /**
     * 登录地址
     */
    public static final String LOGIN_BASE_URL = "https://auth-server.example";

    /**
     * 获取 access_token 地址
     */
    public static final String ACCESS_TOKEN_URL = LOGIN_BASE_URL + "/rpc/oauth2/access_token.json";

    /**
     * access_token 刷新地址
     */
    public static final String REFRESH_TOKEN_URL = LOGIN_BASE_URL + "/rpc/oauth2/refresh_token.json";

    /**
     * 登出地址
     */
    public static final String DISABLE_TOKEN_URL = LOGIN_BASE_URL + "/rpc/oauth2/disable_token.json";
}
