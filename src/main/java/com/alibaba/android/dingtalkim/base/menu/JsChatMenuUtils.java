package com.alibaba.android.dingtalkim.base.menu;

import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;

/**
 * Menu types of the message actions that a web page may ask the chat menu to show. A built-in
 * menu entry's type is the value of its action (see ChatMenusGenerator.Menus).
 */
public class JsChatMenuUtils {

    /** The menu type of an action, 0 for none. */
    public static int getMenuCode(MessageActionEvent.MessageActionEventType type) {
        return type == null ? 0 : type.typeValue();
    }
}
