/*
 * Supplies the chat "+" panel with at most one entry, backed by the ChatAddMenu plugin that
 * ChatAddMenuPluginManager finds for the argument 3. buildAddAppModels returns an empty list as
 * soon as a precondition fails: the conversation hides add apps, BundlePlatform yields no
 * PluginService, or no menu plugin is found. Otherwise it wraps the plugin's instance in a
 * ChatAddAppModelAdapter with this prototype's PrototypeParser and refreshes it before returning
 * it.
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

/**
 *
 * @description: 会话，“+”位置服务
 */
@RegisterPlugin(value = "im_chat_add_geo")
public abstract class GeoChatAddPlugin extends BaseAddAppPlugin implements ExtensionPrototype {

    /**
     * Built once per instance from this object, so the parser works against the prototype getters
     * that the concrete subclass provides; every model this plugin builds shares it.
     */
    private PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView msgView) {
        if (ConversationUtils.shouldHideAddApps(msgView.getConversation())) {
            return Collections.emptyList();
        }

        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (null == pluginService) {
            // A missing service ends the build with an empty list instead of an exception.
            return Collections.emptyList();
        }

        Plugin<ChatAddMenu> plugin = ChatAddMenuPluginManager.findChatAddMenuPlugin(3);
        if (null == plugin) {
            return Collections.emptyList();
        }

        // Unlike the Collections.emptyList() returned on the early exits, this list can be
        // modified by the caller.
        List<ChatAddAppModel> result = new ArrayList<>();

        ChatAddMenu chatAddMenu = plugin.getInstance();
        ChatAddAppModelAdapter model = new ChatAddAppModelAdapter(activity, msgView, chatAddMenu, prototypeParser);
        // Called before the model is added, so the caller only ever receives an already refreshed
        // entry.
        model.refreshEntry();
        result.add(model);

        return result;
    }

}
