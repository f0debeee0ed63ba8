package com.alibaba.taurus.android.device.interfaze;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.taurus.android.device.interfaze";
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.alibaba.taurus.android.device.interfaze";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
