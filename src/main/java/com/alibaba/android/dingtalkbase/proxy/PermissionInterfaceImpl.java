package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.PermissionInterfaceAdapter;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;

/**
 * The host side of the permission module, which RimetDDContext hands to DingtalkManager: its
 * stored values live in the app's preferences (the tag names the preference file), and its
 * switches are read from the Gaea config, falling back to the caller's default.
 */
public class PermissionInterfaceImpl extends PermissionInterfaceAdapter {

    @Override
    public String getStringWithDefault(String tag, String key, String defaultString) {
        return PreferenceUtilsV2.getStringRaw(tag, key, defaultString);
    }

    @Override
    public void putString(String tag, String key, String value) {
        PreferenceUtilsV2.setStringRaw(tag, key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return PreferenceUtilsV2.getLongDefault(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        PreferenceUtilsV2.setLongDefault(key, value);
    }

    @Override
    public boolean isEnabledFor(String groupkey, String key, boolean defaultSwitchState) {
        return GaeaConfigInterface.getInstance().getBoolean(groupkey, key, defaultSwitchState);
    }
}
