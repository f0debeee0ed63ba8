/*
 * Keeps the Knox and safe licence strings in preferences, plus boolean flags. The flags record
 * injection of each, Knox removal, whether container creation ran, and whether each status was
 * uploaded. Each boolean getter here defaults to false when the key is absent. resetAllStatus sets
 * six flags back to false. It leaves both licences and knox_create_executed as they were.
 */
package com.zenraria.emmsdk.base.spInfo;

import com.zenraria.emmsdk.consts.NsLog;

/***
 * 保存用于控制逻辑的Knox状态。
 */
public final class KnoxStatusInfo extends SpInfoBase {

  /**
   * Tag passed to NsLog.d by resetAllStatus.
   */
  private static final String logTag = "i";

  public static void setKnoxLicense(String license) {
    preferenceUtil.putString("knox_license", license);
  }

  public static String getKnoxLicense() {
    return preferenceUtil.getString("knox_license");
  }

  public static void setKnoxInjected(boolean injected) {
    preferenceUtil.putBoolean("knox_injected", injected);
  }

  public static boolean isKnoxInjected() {
    return preferenceUtil.getBoolean("knox_injected", false);
  }

  public static void setKnoxRemoved(boolean removed) {
    preferenceUtil.putBoolean("knox_removed", removed);
  }

  public static boolean isKnoxRemoved() {
    return preferenceUtil.getBoolean("knox_removed", false);
  }

  public static void setKnoxStatusUpload(boolean knoxStatusUpload) {
    preferenceUtil.putBoolean("knox_status_upload", knoxStatusUpload);
  }

  public static boolean isKnoxStatusUpload() {
    return preferenceUtil.getBoolean("knox_status_upload", false);
  }

  public static void setSafeLicense(String safeLicense) {
    preferenceUtil.putString("safe_license", safeLicense);
  }

  public static String getSafeLicense() {
    return preferenceUtil.getString("safe_license");
  }

  public static void setSafeInjected(boolean safeInjected) {
    preferenceUtil.putBoolean("safe_injected", safeInjected);
  }

  public static boolean isSafeInjected() {
    return preferenceUtil.getBoolean("safe_injected", false);
  }

  public static void setSafeStatusUpload(boolean safeStatusUpload) {
    preferenceUtil.putBoolean("safe_status_upload", safeStatusUpload);
  }

  public static boolean isSafeStatusUpload() {
    return preferenceUtil.getBoolean("safe_status_upload", false);
  }

  public static void setKnoxCreateExecuted(boolean knoxCreateExecuted) {
    preferenceUtil.putBoolean("knox_create_executed", knoxCreateExecuted);
  }

  public static boolean isKnoxCreateExecuted() {
    return preferenceUtil.getBoolean("knox_create_executed", false);
  }

  /**
   * Written here and cleared by resetAllStatus; this class has no getter for this key.
   */
  public static void setKnoxContainerStatusUpload(boolean knoxContainerStatusUpload) {
    preferenceUtil.putBoolean("knox_container_status_upload",
        knoxContainerStatusUpload);
  }

  /**
   * Since knox_create_executed is not reset, isKnoxCreateExecuted still returns its earlier value
   * afterwards.
   */
  public static void resetAllStatus() {
    NsLog.d(logTag, "resetAllStatus");
    setSafeInjected(false);
    setKnoxInjected(false);
    setKnoxRemoved(false);
    setSafeStatusUpload(false);
    setKnoxStatusUpload(false);
    setKnoxContainerStatusUpload(false);
  }
}
