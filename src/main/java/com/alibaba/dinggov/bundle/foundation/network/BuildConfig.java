package com.alibaba.dinggov.bundle.foundation.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.dinggov.bundle.foundation.network";
  /** @deprecated For the library package name use LIBRARY_PACKAGE_NAME */
  @Deprecated
  public static final String PACKAGE_NAME = "com.alibaba.dinggov.bundle.foundation.network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
