/*
 * Constants for version upgrade handling: upgrade type names, the match modes force, oneTime and
 * everyTime, numeric codes, and the download id parameter name.
 */
package com.alibaba.taurus.constant;

/**
 * Description : 关于版本升级信息的常量
 */
public class UpgradeConstant {

    //升级类型（升级taurus，升级kit, 升级mpaas和 升级core）
    public static final String TYPE_TAURUS = "UPGRADE_TAURUS";
    public static final String TYPE_KIT = "UPGRADE_KIT";
    public static final String TYPE_MPASS = "UPGRADE_MPASS";
    public static final String TYPE_CORE = "UPGRADE_CORE";

    //用来做版本匹配的一些常量
    public static final String FORCE = "force";
    public static final String ONE_TIME = "oneTime";
    public static final String EVERY_TIME = "everyTime";

    /**
     * Each code constant is named after its own value; for example, CODE_203 holds 203.
     */
    public static final int CODE_203 = 203;
    public static final int CODE_206 = 206;
    public static final int CODE_10010 = 10010;

    /**
     * 下载id的参数名
     */
    public static final String DOWNLOAD_ID_KEY = "download_id";
}
