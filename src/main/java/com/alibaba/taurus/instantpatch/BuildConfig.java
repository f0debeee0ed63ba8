package com.alibaba.taurus.instantpatch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.taurus.instantpatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.0";
  // This field is deprecated. Please use "APPLICATION_ID" instead
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.taurus.instantpatch";
}
