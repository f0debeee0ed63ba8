/*
 * Implements Storage over the security guard's dynamic data store. Every put, get and remove first
 * passes its key through buildKey, which joins the namespace and the key and, while a user is
 * logged in, adds the current access token in front. Exceptions from the store are caught and
 * printed, so put returns false and get falls back to the caller's default instead of throwing.
 */
package com.obravex.patternlock.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * 基于安全组件动态数据存储的存储
 */
class SecurityStorage implements Storage {

    private final IDynamicDataStoreComponent dataStore;

    private final String keyPrefix;

    /**
     * Fails fast with IllegalStateException if either the manager or its data store component is
     * unavailable, so a constructed instance always has a non-null dataStore.
     */
    SecurityStorage(final Context context, final String namespace) {
        SecurityGuardManager securityMgr = SecurityGuardManager.getInstance(context);
        if (securityMgr == null) {
            throw new IllegalStateException("Failed to get SecurityGuardManager");
        }
        dataStore = securityMgr.getDynamicDataStoreComp();
        if (dataStore == null) {
            throw new IllegalStateException("Failed to get DynamicDataStoreComp");
        }
        keyPrefix = namespace;
    }

    @Override
    public boolean put(final String key, final String value) {
        boolean result = false;
        try {
            String realKey = buildKey(key);
            result = dataStore.putStringDDpEx(realKey, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildKey(String key) {
        String realKey = keyPrefix;
        // The login state and token are read on every call, so the same key maps to different
        // entries for different sessions. Example: namespace "lock", key "pin", logged in with
        // token T gives "T_lock_pin"; logged out gives "lock_pin".
        if (LoginManager.getInstance().isLoggedIn()) {
            realKey = LoginManager.getInstance().getAccessToken() + "_" + realKey;
        }
        realKey += "_" + key;
        return realKey;

    }

    @Override
    public String get(final String key, final String def) {
        String value = null;
        try {
            value = dataStore.getStringDDpEx(buildKey(key), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored empty string is treated the same as a missing entry or a failed read: the
        // caller gets def.
        return TextUtils.isEmpty(value) ? def : value;
    }

    @Override
    public void remove(final String key) {
        try {
            dataStore.removeStringDDpEx(buildKey(key), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        // empty
    }
}
