/*
 * Static accessors for device policy and setting state kept in preferences. They cover
 * device-admin flags, permission-guide and network-notice choices, contact upload, SIM and
 * storage-card violation records, clear-command details, app restrictions and assorted switches.
 * Each setter writes one key, and its getter, where this class has one, reads the same key;
 * boolean getters pass a fixed default. The upload_init_device and mam_disabled flags are also
 * cached in static fields, so change those keys only through their setters to keep the cache
 * current.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.text.TextUtils;

public class DeviceSettingInfo extends SpInfoBase {

  /**
   * One field per key, shared by each setter and getter pair below, so the pair cannot drift to
   * different spellings.
   */
  private static String enableContactKey = "enableContact";
  private static String uploadContactDayKey = "uploadContactDay";
  private static String noMoreNetNotifyKey = "no_more_net_notify";
  private static String netNotifyMonthKey = "net_notify_month";
  /**
   * Both caches stay null until their getter or setter first runs; after that the getter answers
   * from memory.
   */
  private static Boolean uploadInitDeviceCache;
  private static Boolean mamDisabledCache;

  public static void setUserCancelDeviceAdmin(boolean userCancelDeviceAdmin) {
    preferenceUtil.putBoolean("user_cancel_device_admin", userCancelDeviceAdmin);
  }

  public static boolean isUserCancelDeviceAdmin() {
    return preferenceUtil.getBoolean("user_cancel_device_admin", false);
  }

  public static void setCancelDeviceAdminPwd(boolean cancelDeviceAdminPwd) {
    preferenceUtil.putBoolean("cancel_DeviceAdmin_pwd", cancelDeviceAdminPwd);
  }

  public static boolean isCancelDeviceAdminPwd() {
    return preferenceUtil.getBoolean("cancel_DeviceAdmin_pwd", false);
  }

  /**
   * Unlike the other flags here, the permission guide defaults to true when absent, so it stays on
   * until false is stored.
   */
  public static boolean isPermissionGuideEnabled() {
    return preferenceUtil.getBoolean("enablePermissionGuide", true);
  }

  public static void setPermissionGuideEnabled(boolean enablePermissionGuide) {
    preferenceUtil.putBoolean("enablePermissionGuide", enablePermissionGuide);
  }

  /**
   * Month for the network notice, stored as an int next to the no_more_net_notify flag.
   */
  public static void setNetNotifyMonth(int month) {
    preferenceUtil.putInt(netNotifyMonthKey, month);
  }

  /**
   * The value for an absent key comes from getInt.
   */
  public static int getNetNotifyMonth() {
    return preferenceUtil.getInt(netNotifyMonthKey);
  }

  public static void setNoMoreNetNotify(boolean flag) {
    preferenceUtil.putBoolean(noMoreNetNotifyKey, flag);
  }

  public static boolean isNoMoreNetNotify() {
    return preferenceUtil.getBoolean(noMoreNetNotifyKey, false);
  }

  public static void setEnableContact(boolean flag) {
    preferenceUtil.putBoolean(enableContactKey, flag);
  }

  /**
   * The upload day is kept as a string, not parsed here.
   */
  public static void setUploadContactDay(String uploadContactDay) {
    preferenceUtil.putString(uploadContactDayKey, uploadContactDay);
  }

  public static String getUploadContactDay() {
    return preferenceUtil.getString(uploadContactDayKey);
  }

  public static void setSimViolationStatus(Boolean isSimViolationStatus) {
    preferenceUtil.putBoolean("is_sim_violation_status", isSimViolationStatus);
  }

  public static Boolean getSimViolationStatus() {
    return preferenceUtil.getBoolean("is_sim_violation_status", false);
  }

  public static void setSingleAppPkgName(String pkgName) {
    preferenceUtil.putString("singleAppPkgName", pkgName);
  }

  public static String getSingleAppPkgName() {
    return preferenceUtil.getString("singleAppPkgName");
  }

  public static void setAllowScreenShot(String allowScreenShot) {
    preferenceUtil.putString("allowScreenShot", allowScreenShot);
  }

  public static void setServerTime(String ServerTime) {
    preferenceUtil.putString("serverTime", ServerTime);
  }

  public static String getServerTime() {
    return preferenceUtil.getString("serverTime");
  }

  public static void setLastTime(String last_time) {
    preferenceUtil.putString("last_time", last_time);
  }

  public static String getLastTime() {
    return preferenceUtil.getString("last_time");
  }

  public static void setRoot(int root) {
    preferenceUtil.putInt("root", root);
  }

  public static int getRoot() {
    // Stored with putInt and read back through getInt.
    return preferenceUtil.getInt("root");
  }

  public static void setViolationImsi(String key) {
    preferenceUtil.putString("violation_imsi", key);
  }

  public static String getViolationImsi() {
    return preferenceUtil.getString("violation_imsi");
  }

  public static void setViolationSdId(String key) {
    preferenceUtil.putString("violation_sd_id", key);
  }

  public static String getViolationSdId() {
    return preferenceUtil.getString("violation_sd_id");
  }

  /**
   * Backup copy kept under its own key, separate from violation_imsi and from
   * update_violation_imsi.
   */
  public static void setBackupViolationImsiKey(String key) {
    preferenceUtil.putString("backup_violation_imsi_key", key);
  }

  public static String getBackupViolationImsiKey() {
    return preferenceUtil.getString("backup_violation_imsi_key");
  }

  public static void setUploadDevAdmin(boolean uploadDevAdmin) {
    preferenceUtil.putBoolean("upload_dev_admin", uploadDevAdmin);
  }

  public static boolean isUploadDevAdmin() {
    return preferenceUtil.getBoolean("upload_dev_admin", false);
  }

  /**
   * The key is spelled violaiton_switch_disable; any reader must use the same spelling.
   */
  public static void setViolationSwitchDisable(boolean violaiton_switch_disable) {
    preferenceUtil.putBoolean("violaiton_switch_disable", violaiton_switch_disable);
  }

  public static void setDisableSetting(boolean disableSetting) {
    preferenceUtil.putBoolean("disable_setting", disableSetting);
  }

  public static boolean isDisableSetting() {
    return preferenceUtil.getBoolean("disable_setting", false);
  }

  public static void setCopyData(boolean data) {
    preferenceUtil.putBoolean("copyData", data);
  }

  public static boolean isCopyData() {
    return preferenceUtil.getBoolean("copyData", false);
  }

  public static void setNeedAudit(boolean need) {
    preferenceUtil.putBoolean("isNeedAudit", need);
  }

  public static boolean isNeedAudit() {
    return preferenceUtil.getBoolean("isNeedAudit", false);
  }

  public static void setImsi(String imsi) {
    preferenceUtil.putString("imsi", imsi);
  }

  public static String getImsi() {
    return preferenceUtil.getString("imsi");
  }

  public static void setSdId(String sdCard) {
    preferenceUtil.putString("sd_id", sdCard);
  }

  public static String getSdId() {
    return preferenceUtil.getString("sd_id");
  }

  /**
   * The cache is set first, so isMamDisabled reflects the new value at once without reading
   * preferences.
   */
  public static void setMamDisabled(boolean mam_disabled) {
    mamDisabledCache = mam_disabled;
    preferenceUtil.putBoolean("mam_disabled", mam_disabled);
  }

  public static boolean isMamDisabled() {
    if (mamDisabledCache != null) {
      return mamDisabledCache;
    }
    // An absent key caches false, so later calls return false without a lookup until
    // setMamDisabled runs.
    mamDisabledCache = preferenceUtil.getBoolean("mam_disabled", false);
    return mamDisabledCache;
  }

  public static void setMdmDisabled(boolean mdm_disabled) {
    preferenceUtil.putBoolean("mdm_disabled", mdm_disabled);
  }

  public static boolean isMdmDisabled() {
    return preferenceUtil.getBoolean("mdm_disabled", false);
  }

  /**
   * This class has no setter for stateInJail; it is only read here, defaulting to false.
   */
  public static boolean isStateInJail() {
    return preferenceUtil.getBoolean("stateInJail", false);
  }

  /**
   * Written with putDisableMcmInt rather than putInt and read back with the matching
   * getDisableMcmInt, so keep the two paired.
   */
  public static void setDisableMcmType(int disable_mcm_type) {
    preferenceUtil.putDisableMcmInt("disable_mcm_type", disable_mcm_type);
  }

  public static int getDisableMcmType() {
    return preferenceUtil.getDisableMcmInt("disable_mcm_type");
  }

  public static void setEmmForbidUnload(String pkgName) {
    preferenceUtil.putString("EmmForbidUnload", pkgName);
  }

  public static String getEmmForbidUnload() {
    return preferenceUtil.getString("EmmForbidUnload");
  }

  public static void setLastAlertContent(String alertContent) {
    // Null or empty content is stored as the literal noData, so each call writes the key with a
    // non-empty value.
    if (TextUtils.isEmpty(alertContent)) {
      alertContent = "noData";
    }
    preferenceUtil.putString("last_alert_content", alertContent);
  }

  /**
   * Stored as a plain int. getReceiveClearCmd reads it through getInt.
   */
  public static void setReceiveClearCmd(int clearCmd) {
    preferenceUtil.putInt("receive_clear_cmd", clearCmd);
  }

  public static int getReceiveClearCmd() {
    return preferenceUtil.getInt("receive_clear_cmd");
  }

  public static void setUpdateViolationImsi(Boolean updateViolationImsi) {
    preferenceUtil.putBoolean("update_violation_imsi", updateViolationImsi);
  }

  public static Boolean getUpdateViolationImsi() {
    return preferenceUtil.getBoolean("update_violation_imsi", false);
  }

  public static void setUploadInitDevice(boolean uploadInitDevice) {
    // The cache is updated before the write, keeping isUploadInitDevice in step with this setter.
    uploadInitDeviceCache = uploadInitDevice;
    preferenceUtil.putBoolean("upload_init_device", uploadInitDevice);
  }

  public static boolean isUploadInitDevice() {
    if (uploadInitDeviceCache != null) {
      return uploadInitDeviceCache;
    }
    // An absent key caches false, so later reads return false until setUploadInitDevice is called.
    uploadInitDeviceCache = preferenceUtil.getBoolean("upload_init_device", false);
    return uploadInitDeviceCache;
  }

  /**
   * The clear-command flow number and format-sd choice are strings, separate from the int
   * receive_clear_cmd.
   */
  public static void setClearCmdFlowNum(String clearCmdFlowNum) {
    preferenceUtil.putString("clear_cmd_flow_num", clearCmdFlowNum);
  }

  public static String getClearCmdFlowNum() {
    return preferenceUtil.getString("clear_cmd_flow_num");
  }

  public static void setClearCmdFormatSd(String format_sd) {
    preferenceUtil.putString("clear_cmd_format_sd", format_sd);
  }

  public static String getClearCmdFormatSd() {
    return preferenceUtil.getString("clear_cmd_format_sd");
  }

  /**
   * Write-only here; this class has no getter for in_lock_activity.
   */
  public static void setInLockActivity(boolean activity) {
    preferenceUtil.putBoolean("in_lock_activity", activity);
  }

  /**
   * This string-valued allowWifiHotspot key is separate from the boolean wifi_hotspot key used by
   * setWifiHotspot and isWifiHotspot.
   */
  public static void setAllowWifiHotspot(String allow) {
    preferenceUtil.putString("allowWifiHotspot", allow);
  }

  public static void setUploadUserBehavior(boolean upload) {
    preferenceUtil.putBoolean("upload_user_behavior", upload);
  }

  public static void setWifiHotspot(boolean hotspot) {
    preferenceUtil.putBoolean("wifi_hotspot", hotspot);
  }

  public static boolean isWifiHotspot() {
    return preferenceUtil.getBoolean("wifi_hotspot", false);
  }

  /**
   * Stored under allow_user_action_upload, a separate key from upload_user_behavior above.
   */
  public static void setAllowUserActionUpload(boolean allow) {
    preferenceUtil.putBoolean("allow_user_action_upload", allow);
  }

  public static void setClientIp(String ip) {
    preferenceUtil.putString("client_ip", ip);
  }

  public static String getClientIp() {
    return preferenceUtil.getString("client_ip");
  }

  /** The switch of the data micro app, as the last policy gave it; empty when cleared. */
  public static void setDataMicroAppSwitch(String value) {
    preferenceUtil.putString("dataMicroAppSwitch", value);
  }

  /**
   * This setter and the three below store booleans with no getter in this class.
   */
  public static void setScreenLockEnabled(boolean value) {
    preferenceUtil.putBoolean("screenLockEnabled", value);
  }

  public static void setInitialized(boolean value) {
    preferenceUtil.putBoolean("initialized", value);
  }

  public static void setGuideShown(boolean value) {
    preferenceUtil.putBoolean("guideShown", value);
  }

  public static void setEnterpriseFlag(boolean value) {
    preferenceUtil.putBoolean("enterpriseFlag", value);
  }
}
