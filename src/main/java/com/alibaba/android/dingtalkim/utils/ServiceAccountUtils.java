package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/**
 * Reads the service-account links that a user profile carries in its extension map: the service
 * window page (a service account's home) and the direct-message page of a robot.
 */
public class ServiceAccountUtils {

    private static final String KEY_SERVICE_WINDOW_URL = "service_window";
    private static final String KEY_DIRECT_MSG_URL = "direct_msg_url";

    /** A profile is a service account when it names a service window page. */
    public static boolean isServiceAccount(UserProfileObject profile) {
        return !TextUtils.isEmpty(getServiceWindowUrl(profile));
    }

    /** The service window URL, or null for a null profile or one without it. */
    public static String getServiceWindowUrl(UserProfileObject profile) {
        return getExtension(profile, KEY_SERVICE_WINDOW_URL);
    }

    /** The URL that opens a direct-message page with the robot, or null. */
    public static String getDirectMsgUrl(UserProfileObject profile) {
        return getExtension(profile, KEY_DIRECT_MSG_URL);
    }

    private static String getExtension(UserProfileObject profile, String key) {
        if (profile == null || profile.extensionMap == null) {
            return null;
        }
        return profile.extensionMap.get(key);
    }
}
