package com.alibaba.android.dingtalkbasecore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.alibaba.android.dingtalkbasecore";
  /**
   * @deprecated Use APPLICATION_ID.
   */
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.alibaba.android.dingtalkbasecore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
