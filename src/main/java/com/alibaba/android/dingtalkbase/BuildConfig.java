package com.alibaba.android.dingtalkbase;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.alibaba.android.dingtalkbase";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = -1;
  public static final String versionName = "";
  /**
   * @deprecated Use "applicationId" instead
   */
  @Deprecated
  public static final String applicationIdDeprecated = "com.alibaba.android.dingtalkbase";
}
