package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.CloudSettingController;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's entry to cloud settings. It hands each call to the service that the app sets
 * with {@link #setCloudSetting}, and until then to the engine's own {@link CloudSettingController}.
 */
public class CloudSettingServiceImpl implements CloudSettingService {

    private static final CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();

    private volatile CloudSettingService mDelegate;

    public static CloudSettingServiceImpl getInstance() {
        return sInstance;
    }

    public void setCloudSetting(CloudSettingService service) {
        mDelegate = service == this ? null : service;
    }

    private CloudSettingService delegate() {
        CloudSettingService service = mDelegate;
        return service != null ? service : CloudSettingController.getInstance();
    }

    @Override
    public CloudSetting getSetting(String module, String key) {
        return delegate().getSetting(module, key);
    }

    @Override
    public void getString(String module, String key, Callback<String> callback) {
        delegate().getString(module, key, callback);
    }

    @Override
    public void getSettings(String[] keys, String[] modules, Callback<List<CloudSetting>> callback) {
        delegate().getSettings(keys, modules, callback);
    }

    @Override
    public void getLatestSetting(Callback<Void> callback) {
        delegate().getLatestSetting(callback);
    }

    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope,
            Callback<CloudSetting> callback) {
        delegate().updateString(module, key, value, scope, callback);
    }

    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope,
            boolean sync, Callback<CloudSetting> callback) {
        delegate().updateString(module, key, value, scope, sync, callback);
    }

    @Override
    public void getWKSetting(WKSettingType type, Callback<String> callback) {
        delegate().getWKSetting(type, callback);
    }

    @Override
    public void updateWKSetting(WKSettingType type, String value, Callback<Void> callback) {
        delegate().updateWKSetting(type, value, callback);
    }

    @Override
    public boolean bulkMerge(ArrayList<CloudSetting> settings) {
        return delegate().bulkMerge(settings);
    }

    @Override
    public long getVersion() {
        return delegate().getVersion();
    }

    @Override
    public void updateVersion(long version) {
        delegate().updateVersion(version);
    }

    @Override
    public void addCloudSettingListener(CloudSettingListener listener) {
        delegate().addCloudSettingListener(listener);
    }

    @Override
    public void removeCloudSettingListener(CloudSettingListener listener) {
        delegate().removeCloudSettingListener(listener);
    }

    @Override
    public void reset(long openId, String domain) {
        delegate().reset(openId, domain);
    }
}
