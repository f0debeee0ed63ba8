package com.alibaba.taurus.grayfunc.jni;

import android.text.TextUtils;

import com.alibaba.taurus.grayfunc.model.ConfigServiceDelegate;
import com.alibaba.taurus.grayfunc.model.Storage;
import com.alibaba.taurus.grayfunc.model.UserInfo;


/**
 * Stand-in for the native gray-switch engine, which is not part of this project: it answers from
 * the switches kept in the Storage handed in, keyed "mainClass_key" (plus "_orgId"), and falls
 * back to the given default. A missing mainClass counts as "general". It fetches nothing from a
 * server; SyncStart only reports the engine as started.
 */
public class GrayFuncJni {
    private ConfigServiceDelegate delegate;
    private Storage storage;
    private UserInfo userInfo;
    private boolean debuggable;
    private boolean fastConfig = true;
    private boolean started;

    public void init() {
        started = false;
    }

    public void setConfigServiceDelegate(ConfigServiceDelegate delegate) {
        this.delegate = delegate;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setDatabaseHandler(Storage storage) {
        this.storage = storage;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void disableFastConfig() {
        fastConfig = false;
    }

    public void SyncStart() {
        ConfigServiceDelegate current = delegate;
        if (storage == null || userInfo == null) {
            if (current != null) {
                current.onConfigServiceStartedFailure(-1, storage == null ? "no storage" : "no user");
            }
            return;
        }
        started = true;
        if (current != null) {
            current.onConfigServiceStartedSuccess();
        }
    }

    public void shutdown() {
        started = false;
        storage = null;
        userInfo = null;
    }

    public String getString(String mainClass, String key, String defaultValue) {
        String value = read(buildKey(mainClass, key));
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String getStringWithOrgId(String mainClass, String key, long orgId, String defaultValue) {
        String value = read(buildKey(mainClass, key) + "_" + orgId);
        return TextUtils.isEmpty(value) ? getString(mainClass, key, defaultValue) : value;
    }

    public boolean getBoolean(String mainClass, String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(mainClass, key, String.valueOf(defaultValue)));
    }

    public boolean getBooleanWithOrgId(String mainClass, String key, long orgId, boolean defaultValue) {
        return Boolean.parseBoolean(getStringWithOrgId(mainClass, key, orgId, String.valueOf(defaultValue)));
    }

    private String read(String key) {
        Storage current = storage;
        return started && current != null ? current.get(key) : null;
    }

    private static String buildKey(String mainClass, String key) {
        return (TextUtils.isEmpty(mainClass) ? "general" : mainClass) + "_" + key;
    }
}
