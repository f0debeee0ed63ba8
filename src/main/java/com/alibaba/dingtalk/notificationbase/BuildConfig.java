package com.alibaba.dingtalk.notificationbase;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.dingtalk.notificationbase";
    @Deprecated
    public static final String APPLICATION_ID = "com.alibaba.dingtalk.notificationbase";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
