package com.alibaba.android.dingtalkim.setting.plugin;

import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

/**
 * One group of the settings screen's menu: its slot "value" names the menu plugins of the group.
 */
@RegisterPlugin(value = "im_conversationSetting_menu_list_plugin", description = "会话设置菜单分组", cacheType = PluginCacheType.NO_CACHE)
public abstract class ConversationSettingMenuListPlugin extends IMConversationSettingMenuListPlugin {

    @Slot
    @Override
    public abstract List<IMConversationSettingMenuPlugin> getMenuPlugins();
}
