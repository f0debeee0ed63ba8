/*
 * Registers a placeholder account-settings item under a fixed id. Its view object is hidden and
 * has an empty title, so it takes the plugin slot without drawing a row.
 */
package com.alibaba.taurus.account.kit.setting;

import com.alibaba.android.dingtalk.extension.action.ViewObject;
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpAccountSettingItem;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(AccountSettingStubItem.STUB_ITEM_ID)
public abstract class AccountSettingStubItem extends EpAccountSettingItem {
    public static final String STUB_ITEM_ID = "account_setting_stub_item";

    @Override
    public ViewObject onCreate() {
        return createHiddenViewObject();
    }

    public SettingViewObject createHiddenViewObject() {
        SettingViewObject viewObject = new SettingViewObject();
        viewObject.title = "";
        // No click listener is set, since the row is never shown.
        viewObject.visible = false;
        return viewObject;
    }

    @Override
    public void onDestroy() {
    }
}
