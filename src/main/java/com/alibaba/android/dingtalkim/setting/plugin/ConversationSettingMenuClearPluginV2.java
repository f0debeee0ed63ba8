package com.alibaba.android.dingtalkim.setting.plugin;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The clear-messages entry of the newer settings screen: the same confirmation and clear, in the
 * navigation row that the screen's other menu plugins use.
 */
@RegisterPlugin(value = "im_conversationSetting_menu_clear_plugin_v2", description = "群设置里面的清空聊天记录菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuClearPluginV2 extends ConversationSettingMenuClearPlugin {

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_nav_item_plugin;
    }
}
