/*
 * Reads an Android system property by reflecting on the hidden android.os.SystemProperties class,
 * so callers need no platform-internal API at compile time.
 */
package com.alibaba.android.dingtalk.permission.compat.util.common;

import java.lang.reflect.Method;

/**
 * 系统属性工具类
 */
public class SystemProperties {

    private SystemProperties() {
    }

    /*
     * 获取系统属性String，反射获取，保护调用方
     */
    public static String getSystemProperty(String key) {
        // Returned unchanged if the class or method is missing or the call throws.
        String ret = "";
        try {
            final Class<?> clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getMethod("get", String.class);
            // get 为静态方法，无需创建实例
            ret = (String) method.invoke(null, key);
        } catch (Throwable ignore) {
        }
        return ret;
    }
}
