package com.zenraria.emmsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zenraria.emmsdk";
  public static final String BUILD_TYPE = "release";
  public static final String SG_BUILD_COMMIT = "934ca08d";
  public static final String SG_BUILD_DATE = "20250730";
  public static final String SG_BUILD_VERSION = "5.4.2";
  public static final boolean IS_POLICE = false;
  public static final boolean IS_JAIL = false;
  public static final boolean CHECK_CERT = false;
  public static final boolean CHECK_SSL = true;
}
