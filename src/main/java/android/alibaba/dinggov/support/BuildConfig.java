package android.alibaba.dinggov.support;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "android.alibaba.dinggov.support";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "3.18.20.0";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "android.alibaba.dinggov.support";
  public static final String COMMIT_HASH = "efa63a8";
}
