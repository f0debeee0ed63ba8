package com.alibaba.taurus.im.base.plugin;

import com.alibaba.wukong.im.Message;

/**
 * This represents a message item's menu displayed in the related conversation.
 *
 */
public abstract class ChatMsgMenu {
    /**
     * Subclasses supply the handler and the availability check; icon, title, titleResId and
     * sortOrder are plain public fields that default to 0 or null.
     */
    public int iconResId;
    public CharSequence title;
    public int titleResId;
    public int sortOrder;

    public @interface MenuId {
        int MENU_ID_SAVE_SPACE = 50;
        int MENU_ID_TODO = 60;
        int MENU_ID_SCHEDULE = 70;
    }

    /**
     * This returns monitor which is used to detect click event on the menu item.
     */
    abstract public ChatMsgMenuHandler getHandler();

    /**
     * Check if current conversation is affected by this menu, if not, will not show this menu.
     */
    abstract public boolean isAvailable(Message message);

    public interface ChatMsgMenuHandler {
        /**
         * Called when a menu item is selected.
         */
        void onMenuClick(Message message);
    }
}
