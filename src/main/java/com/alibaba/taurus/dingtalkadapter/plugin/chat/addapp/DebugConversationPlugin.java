/*
 * Adds one debug entry to the chat add panel that opens MessageDebugActivity for the current
 * conversation. The entry is always built, but it is visible only while the app context reports
 * debug mode.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.MessageDebugActivity;
import com.alibaba.taurus.im.kit.R;

import java.util.Collections;
import java.util.List;

@RegisterPlugin(value = "im_chat_add_app_debug_conversation", description = "专有钉会话debug菜单")
public class DebugConversationPlugin extends BaseAddAppPlugin {
    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView chatMsgView) {
        // No conversation checks here; hiding the entry is left entirely to isVisible.
        return Collections.singletonList((ChatAddAppModel) new DebugConversationAppGov(activity, chatMsgView));
    }

    static class DebugConversationAppGov extends ChatAddAppModel {

        public DebugConversationAppGov(Activity activity, IChatMsgView chatMsgView) {
            super(activity, chatMsgView, ConversationPlusConfig.EntryType.Custom);
            // Icon and title come from fixed resources and are set once, at construction.
            setIconAndTitle(R.string.icon_setting, R.string.im_debug_menu_conv_object, false);
        }

        @Override
        public boolean isVisible() {
            return DinggovAppContext.isDebug();
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, MessageDebugActivity.class);
            // The conversation is read when the entry is clicked, not at construction, and is sent
            // under the extra key "conversation".
            intent.putExtra("conversation", chatMsgView.getConversation());
            activity.startActivity(intent);
        }

    }
}
