/*
 * Static accessors for device state kept in preferences: token, storage-card path and switches,
 * camera info, lost flag, registration and activation flags, device name, short id and dd_user_id.
 * Most calls go straight to preferenceUtil. Only the registration-complete flag is also held in
 * memory. Change that key through setRegisterDeviceComplete, or isRegisterDeviceComplete keeps
 * returning its cached value.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.text.TextUtils;

public final class DeviceInfo2 extends SpInfoBase {

  /**
   * Null until the first read or write of the flag; after that isRegisterDeviceComplete answers
   * from it without touching preferences.
   */
  private static Boolean registerCompleteCache;

  public static void setToken(String token) {
    preferenceUtil.putString("token", token);
  }

  public static String getToken() {
    return preferenceUtil.getString("token");
  }

  public static void setSdcardPath(String sdcardPath) {
    preferenceUtil.putString("sdcard_path", sdcardPath);
  }

  public static String getSdcardPath() {
    return preferenceUtil.getString("sdcard_path");
  }

  /**
   * Writes sdcard_disabled, a different key from the disable_sdcard_key that setDisableSdcard and
   * isDisableSdcard use.
   */
  public static void setSdCardDisabled(boolean disabled) {
    preferenceUtil.putBoolean("sdcard_disabled", disabled);
  }

  public static void setDeviceCameraInfo(String deviceCameraInfo) {
    preferenceUtil.putString("device_camera_info", deviceCameraInfo);
  }

  public static String getDeviceCameraInfo() {
    return preferenceUtil.getString("device_camera_info");
  }

  public static void setDeviceLost(boolean deviceLost) {
    preferenceUtil.putBoolean("device_lost", deviceLost);
  }

  public static boolean isDeviceLost() {
    return preferenceUtil.getBoolean("device_lost", false);
  }

  public static void setDisableSdcard(boolean isDisableSdcard) {
    preferenceUtil.putBoolean("disable_sdcard_key", isDisableSdcard);
  }

  public static boolean isDisableSdcard() {
    return preferenceUtil.getBoolean("disable_sdcard_key", false);
  }

  public static void setRegisterDeviceComplete(boolean registerDeviceComplete) {
    registerCompleteCache = registerDeviceComplete;
    preferenceUtil.putBoolean("register_divice_complete", registerDeviceComplete);
  }

  public static boolean isRegisterDeviceComplete() {
    if (registerCompleteCache != null) {
      return registerCompleteCache;
    }
    // When the key is absent the default false is cached as well, so later calls return false
    // until setRegisterDeviceComplete runs.
    registerCompleteCache =
        preferenceUtil.getBoolean("register_divice_complete", false);
    return registerCompleteCache;
  }

  public static void setUserDeviceName(String userDeviceName) {
    // Null or empty names are ignored, so this setter cannot clear a stored name.
    if (TextUtils.isEmpty(userDeviceName)) {
      return;
    }
    preferenceUtil.putString("user_device_name_key", userDeviceName);
  }

  public static String getUserDeviceName() {
    return preferenceUtil.getString("user_device_name_key");
  }

  public static void setShortUdid(String deviceShortUdid) {
    // As with setUserDeviceName, null or empty input leaves the stored value as it was.
    if (TextUtils.isEmpty(deviceShortUdid)) {
      return;
    }
    preferenceUtil.putString("ShortUdid", deviceShortUdid);
  }

  public static String getShortUdid() {
    return preferenceUtil.getString("ShortUdid");
  }

  public static void setDdUserId(String ddUserId) {
    // Null removes the key through removeIfPresent. An empty string is stored as it is.
    if (ddUserId == null) {
      preferenceUtil.removeIfPresent("dd_user_id");
    } else {
      preferenceUtil.putString("dd_user_id", ddUserId);
    }
  }

  public static String getDdUserId() {
    return preferenceUtil.getString("dd_user_id");
  }

  /** Whether this device is enrolled and active; cleared when the agent's data is wiped. */
  public static void setActivated(boolean activated) {
    preferenceUtil.putBoolean("device_activated", activated);
  }
}
