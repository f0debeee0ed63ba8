package com.alibaba.android.dingtalk.instant.data;

import android.text.TextUtils;

import com.android.alibaba.ip.common.PatchInfo;

import org.json.JSONObject;

/**
 * The patch info that the server sends: the patch's base app version, version, URL, md5, size,
 * priority and type, or a rollback order.
 */
public class InstantUpdateInfo extends PatchInfo {
    /** Whether the process may be restarted to apply the patch while the app is in background. */
    public boolean isSupportRestartProcessIfAppInBackground;

    /**
     * Strict parse: a patch needs its base version, version, URL and md5; a rollback needs only
     * its flag and base version. Returns null for empty or malformed info.
     */
    public static InstantUpdateInfo parse(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(info);
            InstantUpdateInfo result = new InstantUpdateInfo();
            result.rollback = json.optBoolean("rollback", false);
            result.baseVersion = json.getString("baseVersion");
            if (!result.rollback) {
                result.patchVersion = json.getInt("patchVersion");
                result.patchUrl = json.getString("patchUrl");
                result.md5 = json.getString("md5");
                result.size = json.optLong("size", 0);
                result.priority = json.optInt("priority", 0);
                result.type = json.optString("type", null);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lenient parse: absent fields keep their defaults. Returns null for empty or malformed info,
     * or when it names neither a patch nor a rollback.
     */
    public static InstantUpdateInfo parseV2(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(info);
            InstantUpdateInfo result = new InstantUpdateInfo();
            result.rollback = json.optBoolean("rollback", false);
            result.baseVersion = json.optString("baseVersion", null);
            result.patchVersion = json.optInt("patchVersion", 0);
            result.patchUrl = json.optString("patchUrl", null);
            result.md5 = json.optString("md5", null);
            result.size = json.optLong("size", 0);
            result.priority = json.optInt("priority", 0);
            result.type = json.optString("type", null);
            if (!result.rollback && result.patchVersion <= 0) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
