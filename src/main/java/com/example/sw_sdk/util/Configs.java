/*
 * Keeps typed get and set methods for app settings, each bound to a key constant and stored
 * through the MMKVUtils singleton. Every call fetches that singleton, so MMKV must have been set
 * up through MMKVUtils.initMMKV first.
 */
package com.example.sw_sdk.util;

public class Configs {


    /**
     * MMKV工具类实例
     *
     * @return MMKV工具
     */
    private static MMKVUtils getMMKVUtils() {
        return MMKVUtils.getInstance();
    }

    /**
     * 根据key获取String类型存储的值
     *
     * @param key 存储时的key
     * @param def 默认值，取不到存储的值时返回
     * @return 获取到的值，没有返回默认值
     */
    public static String getStringValue(String key, String def) {
        return getMMKVUtils().decodeString(key, def);
    }

    /**
     * 存储string类型的值
     *
     * @param key   存储的key
     * @param value 存储的值
     */
    public static void saveStringValue(String key, String value) {
        getMMKVUtils().encode(key, value);
    }


    /**
     * The key strings are the stored names, so renaming one loses the value saved under the old
     * name.
     */
    public static final String KEY_API_BASE_URL = "KEY_API_BASE_URL";

    /**
     * 获取接口请求地址
     *
     * @return 接口请求地址
     */
    public static String getApiBaseUrl() {
        // Returns an empty string when no base URL has been stored.
        return getMMKVUtils().decodeString(KEY_API_BASE_URL, "");
    }

    /**
     * 存储接口请求地址
     *
     * @param url 接口请求地址
     */
    public static void setApiBaseUrl(String url) {
        // Adds a trailing slash so relative paths can be added straight on, for example "api"
        // becomes "api/". A null url throws NullPointerException.
        if (!url.endsWith("/")) {
            url += "/";
        }
        getMMKVUtils().encode(KEY_API_BASE_URL, url);
    }

    public static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";

    /**
     * 获取免登陆的状态
     *
     * @return true：可以免登陆，false：不能免登陆
     */
    public static boolean getAutoLogin() {
        // The Boolean result is unboxed, and false is returned when the key was never stored.
        return getMMKVUtils().decodeBoolean(KEY_AUTO_LOGIN);
    }

    /**
     * 设置免登陆的状态
     *
     * @param autoLogin 是否免登陆
     */
    public static void setAutoLogin(boolean autoLogin) {
        getMMKVUtils().encode(KEY_AUTO_LOGIN, autoLogin);
    }


    public static final String KEY_CURRENT_USER = "KEY_CURRENT_USER";

    /**
     * 获取当前登陆的用户
     *
     * @return 当前登陆的用户
     */
    public static String getCurrentUser() {
        // An empty string means no user has been recorded.
        return getStringValue(KEY_CURRENT_USER, "");
    }

    /**
     * 记录当前登陆的用户
     *
     * @param user 当前登陆的用户
     */
    public static void setCurrentUser(String user) {
        saveStringValue(KEY_CURRENT_USER, user);
    }

    public static final String KEY_IS_CAPTURE_PREVIEW_UN_SHOW = "KEY_IS_CAPTURE_PREVIEW_UN_SHOW";

    public static boolean isUnShowCapturePreview() {
        // With a default of false, the preview counts as shown until this flag is set.
        return getMMKVUtils().decodeBoolean(KEY_IS_CAPTURE_PREVIEW_UN_SHOW, false);
    }

    public static void setIsUnShowCapturePreview(boolean unShow) {
        getMMKVUtils().encode(KEY_IS_CAPTURE_PREVIEW_UN_SHOW, unShow);
    }
}
