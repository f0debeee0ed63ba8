/*
 * Holds the bare name of the MediaEncode native library.
 */
package com.alibaba.dingtalk.launcherbase;

public class DynamicSoConts {
    /**
     * mediaencode动态库名称.
     * 备注-这里的库名不要加前缀lib和后缀.so
     */
    public static final String LIBRARY_NAME = "MediaEncode";
}
