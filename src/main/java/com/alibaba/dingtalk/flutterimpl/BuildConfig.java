package com.alibaba.dingtalk.flutterimpl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.dingtalk.flutterimpl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.22.6.3+hotfix.11.androidsupport";
  public static final String FULL_VERSION_NAME = "1.22.6.3-211105101633";
  public static final String FLAVOR_SUFFIX = "";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.dingtalk.flutterimpl";
}
