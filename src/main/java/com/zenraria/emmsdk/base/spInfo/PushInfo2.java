/*
 * Push-related preference values: per-package deletion flags, push type ints and latest-time
 * strings keyed by push type.
 */
package com.zenraria.emmsdk.base.spInfo;

public class PushInfo2 extends SpInfoBase {

  public static void setAppDeleted(String packageName, boolean del) {
    // The key is delapp followed by the package name, so com.example.app gives
    // delappcom.example.app.
    preferenceUtil.putBoolean("delapp" + packageName, del);
  }

  public static boolean isAppDeleted(String packageName) {
    return preferenceUtil.getBoolean("delapp" + packageName, false);
  }

  public static void setAndroidPushType(int androidPushType) {
    preferenceUtil.putInt("andriod_push_type", androidPushType);
  }

  public static int getAndroidPushType() {
    int pushType = preferenceUtil.getInt("andriod_push_type");
    // A stored -1 reads back as 0; every other value passes through unchanged.
    if (pushType == -1) {
      pushType = 0;
    }
    return pushType;
  }

  public static void setPushTypeKey(int pushType) {
    preferenceUtil.putInt("push_type_key", pushType);
  }

  public static void setLatestTime(int pushType, String latestTime) {
    // The key is the push type followed by latestTime_, so type 2 uses 2latestTime_.
    preferenceUtil.putString(pushType + "latestTime_", latestTime);
  }

  public static String getLatestTime(int pushType) {
    return preferenceUtil.getString(pushType + "latestTime_");
  }
}
