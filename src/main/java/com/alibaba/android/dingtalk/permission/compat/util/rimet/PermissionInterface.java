/*
 * Contract a host supplies to the permission code: string and long key-value storage, permission
 * requests from an Activity or a Fragment that report through IPermissionCallback, and several
 * feature-switch queries that each take a default state.
 */
package com.alibaba.android.dingtalk.permission.compat.util.rimet;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionCallback;

public interface PermissionInterface {

    @Deprecated
    String getString(String key, String defaultString);

    /**
     * Unlike the deprecated getString, this takes a tag alongside the key.
     */
    String getStringWithDefault(String tag, String key, String defaultString);

    void putString(String tag, String key, String value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    boolean requestPermissions(Activity activity, String[] permissions, IPermissionCallback callback);
    boolean requestPermissions(Fragment fragment, String[] permissions, IPermissionCallback callback);

    /**
     * 判断开关状态
     */
    boolean isEnabledFor(String groupkey, String key, boolean defaultSwitchState);

    /**
     * 旧的判断接口
     */
    @Deprecated
    boolean isFeatureOpenLegacy(String moduleName, boolean defaultValue);

    boolean isFeatureOpen(String groupkey, boolean defaultSwitchState);

    boolean isFeatureEnabled(String featureName, boolean defaultValue);
}
