package com.alibaba.taurus.android.entranceguard;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.alibaba.taurus.android.entranceguard";

  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.taurus.android.entranceguard";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";
}
