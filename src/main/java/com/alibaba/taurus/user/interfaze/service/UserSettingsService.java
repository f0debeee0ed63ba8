/*
 * Settings contract for the floating view, font size, locale labels and user permissions. Some
 * values are returned directly, and the full permission list is delivered through a callback.
 */
package com.alibaba.taurus.user.interfaze.service;

import android.util.Pair;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.bean.FloatingViewPosition;
import com.alibaba.taurus.user.interfaze.bean.FontSettings;
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;
import com.alibaba.taurus.user.interfaze.model.UserPermissionType;

import java.util.List;

/**
 * @Description unified standard interface of setting service
 **/
public interface UserSettingsService {

    // Floating

    boolean isFloatingEnabled();

    /**
     * Returns the floating view position directly, while saveFloatingViewPosition takes the same
     * type.
     */
    FloatingViewPosition getFloatingViewPosition();

    void saveFloatingViewPosition(FloatingViewPosition position);

    // Font

    FontSettings getFontSettings();

    /**
     * Whether the given font size is supported
     *
     * @param fontSize
     * @return
     */
    boolean isSupportedFontSize(int fontSize);

    /**
     * Takes and returns an int font size, and isSupportedFontSize lets a caller test a size first.
     */
    int convertFontSize(int fontSize);

    // Language

    Pair<String, String> getLocaleLabels();

    /**
     * Reads one permission result by type. clearPermission takes the same type key, while
     * loadPermissions fetches the whole list through a callback.
     */
    UserPermissionResult getPermission(UserPermissionType userPermissionType);

    void clearPermission(UserPermissionType userPermissionType);


    //加载用户权限列表
    void loadPermissions( BaseServiceCallBack<List<UserPermissionResult>> callBack);
}
