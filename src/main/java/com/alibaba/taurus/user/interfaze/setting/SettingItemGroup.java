/*
 * The base slot method returns null. SettingItemGroup$$Impl overrides it to gather SettingItem
 * values from plugins under the same key.
 */
package com.alibaba.taurus.user.interfaze.setting;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

/**
 * 设置面板分组项，为外部插件提供设置入口的能力
 */

@RegisterPlugin("setting_item_group")
public class SettingItemGroup {

    @Slot("setting_item_group_get_items")
    public List<SettingItem> getSettingItems() {
        return null;
    }
}
