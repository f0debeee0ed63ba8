/*
 * Supplies the recall entry of the chat message menu. buildMenu decides whether the entry appears
 * for a given message and conversation, and createHandler maps the chosen menu id to the handler
 * that performs the recall. Before it checks the message, buildMenu also pushes any positive
 * configured recall limit into IMEngine, so every time the menu is built the engine's limit is
 * refreshed from configuration.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuRecallHandler;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

@RegisterPlugin(RecallMenuPlugin.PLUGIN_NAME)
public class RecallMenuPlugin extends BaseMenuPlugin {
    public static final String PLUGIN_NAME = "im_chat_menu_recall";

    @Override
    public ChatMenuHandler createHandler(MenuObject menuObject) {
        // Only menu id 8 produces a handler; any other id returns null.
        switch (menuObject.id) {
            // id of the recall menu
            case 8:
                return new MenuRecallHandler();
            default:
                return null;
        }
    }

    @Override
    public MenuObject buildMenu(Activity context, Conversation conversation, Message message) {
        // The limit arrives as a config string defaulting to "0" and is converted with a fallback
        // of 0. A value such as "120" sets an engine limit of 120, while "0" leaves the engine's
        // current limit untouched.
        String limit = RealmInterface.getInterfaceImpl().getFunctionConfigString("im_recall_expire_limit", "0");
        int recallLimit = ConvertVoUtil.toInt(limit, 0);
        if (recallLimit > 0) {
            IMEngine.setExclusiveRecallLimit(recallLimit);
        }
        boolean canBuild = false;
        // conversations tagged 4 only allow recalling messages that are still unread
        if (conversation.tag() == 4L) {
            canBuild = message.canRecall() && MessageUtils.isRecallAllowed(message) && message.unReadCount() > 0;
        } else if (conversation.tag() != 16L) {
            // Combined messages are checked only with canRecallCombined, while ordinary messages
            // must pass both canRecall and isRecallAllowed.
            canBuild = CombinedMsgUtils.isCombined(message) ?
                            MessageUtils.canRecallCombined(message)
                            : message.canRecall() && MessageUtils.isRecallAllowed(message);
        }
        // A null result means no recall entry is added for this message.
        return canBuild ? ChatMenusGenerator.Menus.RECALL : null;
    }
}
