package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;

/**
 * An entry of the chat's bottom menu in multi-select mode: its icon and title, and the handler
 * that decides which selected messages it takes and acts on them.
 */
public interface MessageMoreMenu {

    MenuConfig getConfig();

    MessageMoreMenuHandler getHandler();

    final class MenuConfig {
        public final int iconResId;
        public final String title;

        public MenuConfig(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }
    }

    interface MessageMoreMenuHandler {
        /** Whether this entry can act on the message. */
        boolean canHandle(Message message);

        /** The tip shown when some of the selected messages are left out. */
        String getFilterTitle(Collection<Message> messages);

        void handle(Conversation conversation, Collection<Message> messages);
    }
}
