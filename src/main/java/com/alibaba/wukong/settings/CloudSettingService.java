package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud settings: read from the local copy, changed on the server and locally, and
 * merged from what the server pushes.
 */
public interface CloudSettingService {

    /** The settings that the engine names without module and key. */
    enum WKSettingType {
        LOCALE, XPN
    }

    CloudSetting getSetting(String module, String key);

    void getString(String module, String key, Callback<String> callback);

    void getSettings(String[] keys, String[] modules, Callback<List<CloudSetting>> callback);

    void getLatestSetting(Callback<Void> callback);

    void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope,
            Callback<CloudSetting> callback);

    void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope,
            boolean sync, Callback<CloudSetting> callback);

    void getWKSetting(WKSettingType type, Callback<String> callback);

    void updateWKSetting(WKSettingType type, String value, Callback<Void> callback);

    /** Merges settings that the server pushed into the local copy; false when none was kept. */
    boolean bulkMerge(ArrayList<CloudSetting> settings);

    long getVersion();

    void updateVersion(long version);

    void addCloudSettingListener(CloudSettingListener listener);

    void removeCloudSettingListener(CloudSettingListener listener);

    /** Opens the local copy of the user's settings. */
    void reset(long openId, String domain);
}
