/*
 * Placeholder setting-menu plugin registered as home_setting_stub_menu. It returns a blank menu
 * object, binds nothing, ignores clicks, and reports itself as disabled and invisible.
 */
package com.alibaba.taurus.user.kit.bbd;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.android.dingtalk.openapi.user.model.AdsViewObject;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("home_setting_stub_menu")
public class SettingStubMenu extends EpSettingMenu {

    @Override
    public MenuObject getMenuObject() {
        // Returns a new empty SettingMenuObject on each call, with no title or icon.
        return getSettingMenuObject();
    }

    @Override
    public SettingMenuObject getSettingMenuObject() {
        return new SettingMenuObject();
    }

    @Override
    public void bindSettings(SettingContext settingContext) {

    }

    @Override
    public void bindData(Object o) {

    }

    @Override
    public AdsViewObject getAdsViewObject() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // Never visible, so the stub only takes up a registration slot.
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
