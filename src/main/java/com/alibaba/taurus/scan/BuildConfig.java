package com.alibaba.taurus.scan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.taurus.scan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.9.4.0-SNAPSHOT";
  public static final String GIT_HASH = "";
  /** @deprecated Use {@link #APPLICATION_ID} instead. */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.taurus.scan";
}
