package com.alibaba.android.dingtalkim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.alibaba.android.dingtalkim";
  /**
   * @deprecated Use APPLICATION_ID.
   */
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.alibaba.android.dingtalkim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
