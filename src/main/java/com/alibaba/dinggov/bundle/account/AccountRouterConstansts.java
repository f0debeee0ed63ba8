/*
 * Holds the account web pages as path constants, plus full URLs made by plain concatenation of
 * scheme, host and path. No separator is inserted, so each path must start with a slash for its
 * URL to be well formed.
 */
package com.alibaba.dinggov.bundle.account;

public final class AccountRouterConstansts {

    private static final String SCHEME = "https://";

    private static final String HOST = "portal.example";

    /**
     * SCHEME and HOST are constants, so BASE_URL and every URL built from it are compile-time
     * constants too.
     */
    private static final String BASE_URL = SCHEME + HOST;


    public static final int DEFAULT_CODE = 101;

    /**
     * 登录
     */
    public static final String LOGIN_PATH = "/account/login.html";

    public static final String LOGIN_URL = BASE_URL + LOGIN_PATH;

    /**
     * 账号激活
     */
    public static final String ACCOUNT_ACTIVATION_PATH = "/account/account_activation.html";

    public static final String ACCOUNT_ACTIVATION_URL = BASE_URL + ACCOUNT_ACTIVATION_PATH;


    public static final String H5_LOGIN_PATH = "/account/h5_login.html";

    public static final String H5_LOGIN_URL = BASE_URL + H5_LOGIN_PATH;


    public static final String PAD_LOGOUT_PATH = "/account/pad_logout.html";

    public static final String PAD_LOGOUT_URL = BASE_URL + PAD_LOGOUT_PATH;

    /**
     * PC退出登录
     */
    public static final String PC_LOGOUT_PATH = "/account/pc_logout.html";

    public static final String PC_LOGOUT_URL = BASE_URL + PC_LOGOUT_PATH;

    /**
     * 确认客户端扫码登录
     */
    public static final String CONFIRM_LOGIN_PATH = "/qrlogin/confirmLogin.htm";

    /**
     * The activator whitelists only the path form of this entry in the scanner, not the full URL.
     */
    public static final String CONFIRM_LOGIN_URL = BASE_URL + CONFIRM_LOGIN_PATH;


}
