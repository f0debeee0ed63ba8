package com.alibaba.taurus.web.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.taurus.web.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "3.19.0.0-SNAPSHOT";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.taurus.web.core";
  public static final String FLAVOR_NAME = "";
}
