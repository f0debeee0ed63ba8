package com.alibaba.taurus.android.log.tlog;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alibaba.taurus.android.log.tlog";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.taurus.android.log.tlog";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
