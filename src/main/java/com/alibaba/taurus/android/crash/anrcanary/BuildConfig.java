package com.alibaba.taurus.android.crash.anrcanary;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.alibaba.taurus.android.crash.anrcanary";
    @Deprecated
    public static final String legacyPackageName = "com.alibaba.taurus.android.crash.anrcanary";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = -1;
    public static final String versionName = "";
}
