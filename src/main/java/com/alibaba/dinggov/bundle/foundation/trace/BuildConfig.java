package com.alibaba.dinggov.bundle.foundation.trace;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alibaba.dinggov.bundle.foundation.trace";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public static final String COMMIT_HASH = "e5b0db9";

    @Deprecated
    public static final String PACKAGE_NAME = "com.alibaba.dinggov.bundle.foundation.trace";


}
