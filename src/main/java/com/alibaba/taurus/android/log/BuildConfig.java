package com.alibaba.taurus.android.log;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alibaba.taurus.android.log";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
