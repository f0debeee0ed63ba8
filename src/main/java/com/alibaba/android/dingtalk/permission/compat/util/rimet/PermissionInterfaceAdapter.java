/*
 * Abstract base for PermissionInterface that gives inert defaults so a host overrides only what it
 * needs: requestPermissions returns false, putString does nothing, getString returns a fixed value
 * and the switch queries return the caller's default. getStringWithDefault, getLong, putLong and
 * isEnabledFor stay abstract and must be supplied by subclasses.
 */
package com.alibaba.android.dingtalk.permission.compat.util.rimet;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionCallback;

public abstract class PermissionInterfaceAdapter implements PermissionInterface {

    @Deprecated
    @Override
    public String getString(String key, String defaultString) {
        return "";
    }

    @Override
    public void putString(String tag, String key, String value) {}

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, IPermissionCallback callback) {
        return false;
    }

    @Override
    public boolean requestPermissions(Fragment fragment, String[] permissions, IPermissionCallback callback) {
        return false;
    }

    @Override
    public boolean isFeatureOpen(String moduleName, boolean defaultVal) {
        return defaultVal;
    }

    @Override
    public boolean isFeatureEnabled(String tag, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * 旧的判断接口
     */
    @Deprecated
    @Override
    public boolean isFeatureOpenLegacy(String moduleName, boolean defaultVal) {
        return defaultVal;
    }
}
