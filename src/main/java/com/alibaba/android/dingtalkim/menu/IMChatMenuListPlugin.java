/*
 * Declares the extension point registered as im_chat_menu_list, whose single slot yields chat
 * message menu entries.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;

import java.util.List;

@RegisterPlugin("im_chat_menu_list")
public interface IMChatMenuListPlugin {
    @Slot
    List<EpChatMsgMenu> getChatMsgMenus();
}
