package com.daldator.hide_code_no_androidx;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.daldator.hide_code_no_androidx";
  public static final String BUILD_TYPE = "debug";
}
