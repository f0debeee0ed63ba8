/*
 * Static helpers for the chat plus-button menu. One filters chat types, and two look up a
 * registered ChatAddMenu plugin by menu id through the PluginService, which is fetched from
 * BundlePlatform on each call.
 */
package com.alibaba.taurus.im.plugin;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;

import java.util.List;

/**
 * 会话界面，加号菜单的管理类
 */

public class ChatAddMenuPluginManager {

    /**
     * Returns true only for chat types 1 and 2; any other value, including 0 or a negative, gives
     * false.
     */
    public static boolean isChatTypeSupported(int chatType) {
        //内部聊天组件只支持单聊/组群了
        boolean isSupported = (chatType == 1 || chatType == 2);
        return isSupported;
    }

    /**
     * 托管给业务的addMenu
     */
    public static ChatAddMenu findChatAddMenu(int menuKey) {
        PluginService service = BundlePlatform.getService(PluginService.class);
        if (service != null) {
            List<Plugin<ChatAddMenu>> pluginList = service.getPluginList(ChatAddMenu.class);
            if (pluginList != null) {
                for (Plugin<ChatAddMenu> plugin : pluginList) {
                    // Linear scan that returns the first match, so when two plugins share an id
                    // (the folder and location menus both use 3), whichever the service lists
                    // first wins. get() is called again for the return value, and the plugins
                    // registered here build a new ChatAddMenu on each call.
                    if (((ChatAddMenu) plugin.get()).menuId == menuKey) {
                        return (ChatAddMenu) plugin.get();
                    }
                }
            }
        }
        // Reached when the service or the list is missing, or when no menuId matches.
        return null;
    }

    /**
     * 托管给业务的addMenu
     */
    public static Plugin<ChatAddMenu> findChatAddMenuPlugin(int menuKey) {
        PluginService service = BundlePlatform.getService(PluginService.class);
        if (service != null) {
            List<Plugin<ChatAddMenu>> pluginList = service.getPluginList(ChatAddMenu.class);
            if(pluginList != null) {
                for (Plugin<ChatAddMenu> plugin : pluginList) {
                    if (((ChatAddMenu) plugin.get()).menuId == menuKey) {
                        return plugin;
                    }
                }
            }
        }
        return null;
    }

}
