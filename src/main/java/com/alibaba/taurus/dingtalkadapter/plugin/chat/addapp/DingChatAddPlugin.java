/*
 * Builds at most one chat add-panel entry, for the chat-add menu plugin with id 6, wrapped in a
 * ChatAddAppModelAdapter whose entry is filled before it is returned. Three early exits give an
 * empty list: a hidden add menu for the conversation, no PluginService, or no menu plugin with
 * that id. The class is abstract; a subclass supplies the ExtensionPrototype values.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.plugin.ChatAddMenuPluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RegisterPlugin("im_chat_add_ding")
public abstract class DingChatAddPlugin extends BaseAddAppPlugin implements ExtensionPrototype {

    /**
     * Created once with this plugin as its prototype; every adapter built by this plugin shares
     * it.
     */
    private PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView chatMsgView) {
        if (ConversationUtils.isChatAddMenuHidden(chatMsgView.getConversation())) return Collections.emptyList();

        // Used only as a presence check; the menu lookup goes through ChatAddMenuPluginManager.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService == null) {
            return Collections.emptyList();
        }
        Plugin<ChatAddMenu> menuPlugin = ChatAddMenuPluginManager.findChatAddMenuPlugin(6);
        if (menuPlugin == null) {
            return Collections.emptyList();
        }

        List<ChatAddAppModel> chatAddMenuList = new ArrayList<>();
        ChatAddMenu addMenu = menuPlugin.getInstance();
        ChatAddAppModelAdapter chatAddAppModel = new ChatAddAppModelAdapter(activity, chatMsgView, addMenu, prototypeParser);
        // Fills the icon and title before the model is handed to the panel.
        chatAddAppModel.refreshEntry();
        chatAddMenuList.add(chatAddAppModel);
        return chatAddMenuList;
    }
}
