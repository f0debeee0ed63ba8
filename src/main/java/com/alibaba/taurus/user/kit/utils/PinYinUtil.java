/*
 * Static string helpers for name text; each result is built in a StringBuffer and returned as a
 * String.
 */
package com.alibaba.taurus.user.kit.utils;

public class PinYinUtil {

    public static String normalizeName(String name) {

        StringBuffer sb = new StringBuffer();

        // name must not be null, because toCharArray is called on it.
        char[] chars = name.toCharArray();
        //去除标点
        return sb.toString().replaceAll("\\W", "").trim();
    }


    public static String emptyText(String src) {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }
}
