/*
 * Stores cloud settings in a SharedPreferences file per account, named from the openId and domain.
 * Each setting is saved as JSON (module, key, value, effectScope) under module+key, alongside a
 * single version number. The open preferences handle is cached in one field: getPreferences opens
 * it lazily for the logged-in account, and openPreferencesFor opens a given account's file. Both
 * overwrite the cache, so a cached file stays in use until one of the open methods runs again.
 * Reads give "", null or 0 and writes give false when no file can be opened.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.utils.AndroidTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSettingStore {

    public SharedPreferences preferences;

    public void commitEditor(SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously on API 9 and above; older levels fall back to the
        // blocking commit.
        if (AndroidTools.isApiLevelAtLeast(9)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        return openPreferences();
    }

    public final synchronized SharedPreferences openPreferences() {
        // Logging out is noticed only when this runs; it clears the cache and returns null.
        if (!AuthService.getInstance().isLogin()) {
            preferences = null;
            return preferences;
        }
        long openId = AuthService.getInstance().getOpenId();
        if (openId != 0) {
            // For example, openId 42 on domain "d" opens the file "wk_im_cloud_42@d".
            String name = "wk_im_cloud_" + openId + "@"
                    + AuthService.getInstance().getDomain();
            preferences = AuthService.getInstance().getContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }
        return preferences;
    }

    public synchronized SharedPreferences openPreferencesFor(long openId, String domain) {
        if (openId != 0 && !TextUtils.isEmpty(domain)) {
            String name = "wk_im_cloud_" + openId + "@" + domain;
            preferences = AuthService.getInstance().getContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }
        return preferences;
    }

    public static String buildKey(String module, String key) {
        // Plain concatenation with no separator; getSettings builds the same key inline, so both
        // must stay in step.
        return module + key;
    }

    public final String toJson(CloudSetting set) {
        if (set == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("module", set.getModuleName());
            json.put("key", set.getKey());
            json.put("value", set.getValue());
            json.put("effectScope", set.getEffectScope().toValue());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean putValue(String module, String key, String value) {

        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return false;
        }

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(buildKey(module, key), value);
        commitEditor(editor);
        return true;
    }

    public boolean saveSetting(CloudSetting set) {

        String value = toJson(set);
        // Returns true as soon as the JSON is built; putValue's own outcome does not change the
        // result.
        if (!TextUtils.isEmpty(value)) {
            putValue(set.getModuleName(), set.getKey(), value);
            return true;
        }

        return false;
    }

    public boolean saveSettings(ArrayList<CloudSetting> settings) {
        if (settings == null || settings.isEmpty()) {
            return false;
        }
        // Each setting is written through its own editor and apply, not in one batch.
        for (CloudSetting setting : settings) {
            saveSetting(setting);
        }
        return true;
    }

    public final String getRawValue(String module, String key) {

        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return "";
        }

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            return "";
        }
        // A missing entry reads as "", which parseSetting turns into null.
        return sp.getString(buildKey(module, key), "");
    }

    public final CloudSettingItem parseSetting(String settingStr) {
        if (TextUtils.isEmpty(settingStr)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(settingStr);
            CloudSettingItem set = new CloudSettingItem();
            // module and key are required, and a missing one throws JSONException, which yields
            // null. value and effectScope are optional, and a missing effectScope is read as 0.
            set.moduleName = json.getString("module");
            set.key = json.getString("key");
            set.value = json.optString("value");
            set.effectScope = CloudSetting.EffectScopeType.fromValue(json.optInt("effectScope"));

            return set;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return null;
    }

    public CloudSetting getSetting(String module, String key) {
        String value = getRawValue(module, key);
        return parseSetting(value);
    }

    public List<CloudSetting> getSettings(String[] modules, String[] keys) {
        // The arrays are parallel, pairing modules[i] with keys[i]. Mismatched lengths return
        // null, the same as when no file can be opened.
        if (modules == null || keys == null || modules.length != keys.length) {
            return null;
        }

        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return null;
        }

        List<CloudSetting> settings = new ArrayList<CloudSetting>();
        for (int i = 0; i < modules.length; i++) {
            // Pairs with an empty part are skipped, so the list can be shorter than the input.
            if (TextUtils.isEmpty(modules[i]) || TextUtils.isEmpty(keys[i])) {
                continue;
            }
            String key = modules[i] + keys[i];
            // Defaults to null so absent settings parse to null and are left out of the list.
            String value = sp.getString(key, null);
            CloudSetting set = parseSetting(value);
            if (set != null) {
                settings.add(set);
            }
        }

        return settings;
    }

    public long getVersion() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return 0;
        }
        // 0 is returned both when no version has been saved and when no file can be opened.
        return sp.getLong("wk_im_cloud_ver", 0);
    }

    public boolean saveVersion(long version) {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("wk_im_cloud_ver", version);
        commitEditor(editor);
        return true;
    }
}
