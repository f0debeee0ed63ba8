package com.alibaba.android.dingtalk.openapi.user.model;

import com.alibaba.android.dingtalk.extension.action.MenuObject;

/**
 * The menu object of an entry on the settings page; actionTitle is the text shown at the row's end.
 */
public class SettingMenuObject extends MenuObject {
    public String actionTitle;
}
