/*
 * Base for menu plugins that look up menus registered in ExternalMenuContainer by icon.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import com.alibaba.taurus.im.base.plugin.ChatMsgMenu;
import com.alibaba.taurus.im.base.plugin.ExternalMenuContainer;

import java.util.List;

public abstract class ExternalMenuPlugin extends BaseMenuPlugin {

    protected ChatMsgMenu.ChatMsgMenuHandler menuHandler;

    /**
     * Returns the first registered menu whose iconResId equals iconRes and stores that menu's
     * handler in menuHandler. With no list or no match it returns null and leaves menuHandler as
     * it was.
     */
    protected ChatMsgMenu findExternalMenu(int iconRes) {
        List<ChatMsgMenu> localMenus = ExternalMenuContainer.getInstance().getMenus();
        if (localMenus != null) {
            for (ChatMsgMenu chatMsgMenu : localMenus) {
                if (chatMsgMenu.iconResId == iconRes) {
                    this.menuHandler = chatMsgMenu.getHandler();
                    return chatMsgMenu;
                }
            }
        }
        return null;
    }


}
