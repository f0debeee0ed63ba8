package com.alibaba.dingtalk.feedbackinterface;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.dingtalk.feedbackinterface";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use R.class
   */
  @Deprecated
  public static final String APPLICATION_ID_ALIAS = "com.alibaba.dingtalk.feedbackinterface";
}
