package com.alibaba.taurus.avmeeting.impl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.taurus.avmeeting.impl";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.alibaba.taurus.avmeeting.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from default config.
  public static final String LIBRARY_NAME = "AliMeetingUI";
  // Field from default config.
  public static final String SDK_VERSION_NAME = "1.0.0.0";
}
