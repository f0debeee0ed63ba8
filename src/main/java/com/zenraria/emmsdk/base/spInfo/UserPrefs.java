/*
 * Reads and writes user and login state under fixed string keys in sp: identity fields,
 * credentials, contact data, device ids, guide and logout flags, and enrollment values. Two
 * values, whether the user has logged in and the login password duration, are also held in static
 * caches. Their setters refresh these caches and their getters fill them on first read. Several
 * setters guard their input: user, group and common names ignore empty values so an earlier name
 * survives, and the profile phone turns empty input into an empty string.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.text.TextUtils;

/**
 * 用户有关信息的存取
 */
public final class UserPrefs extends SpInfoBase {
    //cache from sp, not to read from sp frequently
    private static Boolean hasLoggedInCache = null;
    /**
     * Like hasLoggedInCache, null means not loaded yet; getLoginPwdDuration fills it from sp on
     * first use.
     */
    private static Integer loginPwdDurationCache = null;

    public static void setLoginPwdDuration(int duration) {
        loginPwdDurationCache = duration;
        sp.putInt("loginPwdDuration", duration);
    }

    public static void setCommonName(String commonName) {
        if (TextUtils.isEmpty(commonName)) {
            return;
        }
        sp.putString("common_name_key", commonName);
    }

    public static String getCommonName() {
        return sp.getString("common_name_key");
    }

    public static void setHasLoggedIn(boolean hasLoggedIn) {
        // The cache and sp are updated together, so hasLoggedIn returns the new value without
        // reading sp.
        hasLoggedInCache = hasLoggedIn;
        sp.putBoolean("has_logged_in", hasLoggedIn);
    }

    public static boolean isAllowLogOut() {
        // Defaults to true, so logout is allowed until a false value is stored.
        return sp.getBoolean("allowLogOut", true);
    }

    /**
     * Changes only the cached duration and leaves sp as it was, so a new process reloads the
     * stored value instead.
     */
    public static void setLoginPwdDurationCache(int loginPwdDurationCache) {
        UserPrefs.loginPwdDurationCache = loginPwdDurationCache;
    }

    public static void setDeviceAdminActive(String active) {
        sp.putString("device_admin_active", active);
    }

    public static void setNeedGuide(boolean needGuide) {
        sp.putBoolean("is_need_guide", needGuide);
    }

    public static String getDeviceAdminActive() {
        return sp.getString("device_admin_active");
    }

    public static void setUserEmmPassword(String password) {
        // Stored exactly as passed in; this class does not transform the value.
        sp.putString("user_emm_password_key", password);
    }

    public static void setAllowLogOut(boolean allowLogOut) {
        sp.putBoolean("allowLogOut", allowLogOut);
    }

    public static String getDeviceId() {
        return sp.getString("deviceId");
    }

    public static void setGroupName(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        sp.putString("group_name_key", groupName);
    }

    public static void setAuthSuccess(boolean authSuccess) {
        sp.putBoolean("auth_success", authSuccess);
    }

    public static String getUserEmmPassword() {
        return sp.getString("user_emm_password_key");
    }

    public static void setUserEmail(String userEmail) {
        sp.putString("user_email_key", userEmail);
    }

    public static String getForceModifyPwd() {
        return sp.getString("force_modify_pwd");
    }

    public static void setUserId(String userId) {
        sp.putString("user_id", userId);
    }

    public static String getPwStrength() {
        return sp.getString("pwStrength");
    }

    public static void setUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        sp.putString("user_name_key", userName);
    }

    public static String getGoogleAuthToken() {
        return sp.getString("google_auth_token");
    }

    public static void setUserPassword(String password) {
        sp.putString("user_password_key", password);
    }

    public static String getGoogleDeviceType() {
        return sp.getString("google_device_type");
    }

    public static void setUserPhone(String phoneNumber) {
        sp.putString("user_phone_key", phoneNumber);
    }

    public static String getGroupName() {
        return sp.getString("group_name_key");
    }

    /**
     * null and empty input are both stored as an empty string, so the entry is always written.
     */
    public static void setUserProfilePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            sp.putString("user_profile_phone", "");
        } else {
            sp.putString("user_profile_phone", phone);
        }
    }

    public static String getIsAdLdapUser() {
        return sp.getString("is_adLdap_user");
    }

    public static void setDeviceId(String deviceId) {
        sp.putString("deviceId", deviceId);
    }

    public static void setForceModifyPwd(String forceModifyPwd) {
        sp.putString("force_modify_pwd", forceModifyPwd);
    }

    public static boolean isNeedGuide() {
        // Defaults to true: the guide counts as needed until setNeedGuide(false) is called.
        return sp.getBoolean("is_need_guide", true);
    }

    public static String getNeedLockPasswd() {
        return sp.getString("needLockPasswd");
    }

    public static void setPwStrength(String pwStrength) {
        sp.putString("pwStrength", pwStrength);
    }

    public static int getLoginPwdDuration() {
        // The first call loads the int from sp and caches it, and later calls return the cache, so
        // writes to this key made other than through setLoginPwdDuration are not seen.
        return loginPwdDurationCache != null ? loginPwdDurationCache : (loginPwdDurationCache = sp.getInt("loginPwdDuration"));
    }

    public static void setIsAdLdapUser(String isAdLdapUser) {
        sp.putString("is_adLdap_user", isAdLdapUser);
    }

    public static String getUserEmail() {
        return sp.getString("user_email_key");
    }

    public static void setNeedLockPasswd(String needLockPasswd) {
        sp.putString("needLockPasswd", needLockPasswd);
    }

    public static String getUserId() {
        return sp.getString("user_id");
    }

    public static String getUserName() {
        return sp.getString("user_name_key");
    }

    public static String getUserPassword() {
        return sp.getString("user_password_key");
    }

    public static String getUserPhone() {
        return sp.getString("user_phone_key");
    }

    public static String getUserProfilePhone() {
        return sp.getString("user_profile_phone");
    }

    public static boolean isAuthSuccess() {
        // Defaults to true, so a device that never stored an auth result counts as successful.
        return sp.getBoolean("auth_success", true);
    }

    public static boolean hasLoggedIn() {
        // Uses the same lazy pattern as getLoginPwdDuration, with false as the default when the
        // key is absent.
        return hasLoggedInCache != null ? hasLoggedInCache : (hasLoggedInCache = sp.getBoolean("has_logged_in", false));
    }

    public static String getUpdateIntervalDate() {
        return sp.getString("update_interval_date");
    }

    public static String getExitDate() {
        return sp.getString("exit_date");
    }

    /** How the device was enrolled; "2" is enrolment as device owner. */
    public static String getEnrollmentMode() {
        return sp.getString("enrollment_mode");
    }
}
