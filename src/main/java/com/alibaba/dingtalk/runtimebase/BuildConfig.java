package com.alibaba.dingtalk.runtimebase;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.alibaba.dingtalk.runtimebase";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = -1;
  public static final String versionName = "";
  @Deprecated // Replaced by applicationId.
  public static final String applicationIdLegacy = "com.alibaba.dingtalk.runtimebase";
}
