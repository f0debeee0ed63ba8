/*
 * Reads and writes a "last local file" record kept inside a dentry's extend JSON text.
 * getLastLocalUrl parses a model's extend string and returns the plain or encrypted local URL
 * depending on isCrypt. saveExtend copies the version and local URLs from one entry into another
 * entry's extendInfo. Along the way it converts the older bare "true"/"false" notify markers into
 * a JSON object, so the notify flag and the file record sit side by side.
 */
package com.alibaba.alimei.cspace;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.entry.DentryEntry;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.perf.TraceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDentryUtils {
    protected static final String TAG = "DentryUtils";
    protected static final String NOTIFY_DATA_TRUE = "true";
    protected static final String NOTIFY_DATA_FALSE = "false";

    protected static final String KEY_NOTIFY = "notify";
    private static final String KEY_LAST_LOCAL_FILE = "lastlocalFile";
    private static final String KEY_VERSION = "version";
    private static final String KEY_LOCAL_URL = "localUrl";
    private static final String KEY_CRYPT_LOCAL_URL = "cryptLocalUrl";

    public static String getLastLocalUrl(DentryModel entry){
        // Bare "true"/"false" extend values are the notify-only form with no JSON, so there is no
        // file record to read.
        if(entry==null || TextUtils.isEmpty(entry.getExtend()) || NOTIFY_DATA_TRUE.equals(entry.getExtend())
                    ||NOTIFY_DATA_FALSE.equals(entry.getExtend())){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(entry.getExtend());
        } catch (JSONException e) {
            TraceUtil.spaceTrace(TAG, String.format("getLastLocalUrl failed=%s", e.getMessage()));
        }
        if(jsonObject==null){
            return null;
        }
        JSONObject fileJsonObject = jsonObject.optJSONObject(KEY_LAST_LOCAL_FILE);
        if(fileJsonObject==null){
            return null;
        }
        // optString yields an empty string when the chosen key is absent, so callers can get "" as
        // well as null.
        return fileJsonObject.optString(entry.isCrypt()? KEY_CRYPT_LOCAL_URL:KEY_LOCAL_URL);
    }

    public static void saveExtend(DentryEntry source, DentryEntry target) {
        if (source == null || target == null) {
            return;
        }

        JSONObject fileJsonObject = null;
        // An empty target starts a fresh object, since parsing empty text further down would
        // throw.
        if (TextUtils.isEmpty(target.extendInfo)) {
            fileJsonObject = new JSONObject();
        }

        try {
            // The bare markers become {"notify": true} or {"notify": false}, which keeps the flag
            // once the file record is added.
            if (NOTIFY_DATA_TRUE.equals(target.extendInfo)) {
                fileJsonObject = new JSONObject();
                fileJsonObject.put(KEY_NOTIFY, true);
            } else if (NOTIFY_DATA_FALSE.equals(target.extendInfo)) {
                fileJsonObject = new JSONObject();
                fileJsonObject.put(KEY_NOTIFY, false);
            }

            if(fileJsonObject==null){
                // Any other text is parsed as a JSON object; if that throws, fileJsonObject stays
                // null and the target's extendInfo ends up null.
                fileJsonObject = new JSONObject(target.extendInfo);
            }

            JSONObject fileLocalJsonObject = new JSONObject();
            // A versionType of "12" stores 12; empty or unparsable text stores 0.
            fileLocalJsonObject.put(KEY_VERSION, toLong(source.versionType, 0));
            if(!TextUtils.isEmpty(source.localUrl)) {
                fileLocalJsonObject.put(KEY_LOCAL_URL, source.localUrl);
            }
            if(!TextUtils.isEmpty(source.cryptLocalUrl)) {
                fileLocalJsonObject.put(KEY_CRYPT_LOCAL_URL, source.cryptLocalUrl);
            }

            fileJsonObject.put(KEY_LAST_LOCAL_FILE, fileLocalJsonObject);
        } catch (JSONException e) {
            TraceUtil.spaceTrace(TAG, String.format("saveExtend failed=%s", e.getMessage()));
        }

        target.extendInfo = fileJsonObject == null ? null : fileJsonObject.toString();
    }

    /**
     * Returns defaultValue for empty text or any parse failure, for example "abc" or a number
     * beyond the long range.
     */
    private static long toLong(String longString, long defaultValue) {
        if (TextUtils.isEmpty(longString)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(longString);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
