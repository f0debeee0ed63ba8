/*
 * Keeps one pending login link in a static field. Each set overwrites the last, and get returns it
 * without clearing it, giving null until something is set.
 */
package com.alibaba.android.dingtalkbase.utils;

/**
 *<p>临时缓存待处理的登录链接</p>
 */
public class AuthLoginDeepLinkUtils {

    private static String pendingUrl;

    /**
     * 保存待处理的登录链接
     *
     * @param url  待登录链接
     */
    public static void setPendingUrl(String url){
        pendingUrl = url;
    }

    /**
     * 获取上一次保存的登录链接
     *
     * @return 待登录链接
     */
    public static String getPendingUrl(){
        return pendingUrl;
    }

}
