package com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.extension.action.EpAction;

/**
 * TARGET_ID = "navigation_tab";
 */
public abstract class EpNavigationBar implements EpAction {
    /**
     * Key for navigation tab plugins, readable without an instance.
     */
    public static final String TARGET_ID = "navigation_tab";

    /**
     * @return Tab的名字
     */
    public abstract String getName();

    /**
     * @return Tab图标
     */
    public abstract Drawable getIcon();

    /**
     * @return 展示的fragment
     */
    public abstract Fragment getFragment();

    /**
     * 默认非固定Tab。
     *
     * @return 是否固定tab。
     */
    public boolean isFixed() {
        // Subclasses must override this to make a tab fixed.
        return false;
    }

    /**
     * @return 是否展示该Tab，默认展示。
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * @return 是否默认选中，默认不选中。
     */
    public boolean isDefaultSelected() {
        return false;
    }

    /**
     * @return whether the user may remove the tab; removable unless a plugin says otherwise.
     */
    public boolean isRemovable() {
        return true;
    }
}
