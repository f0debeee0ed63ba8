/*
 * A long-click menu item that opens the settings screen for the selected conversation. It passes
 * along the title shown in the list.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;

/**
 * go to conversation settings plugin
 *
 */
@RegisterPlugin(value = "im_session_menu_nav_conversation_settings")
public class MenuPluginNav2ConversationSettings extends LongClickMenuPlugin {

    @Override
    public CharSequence getTitle() {
        return ContextUtils.getString(R.string.conversation_setting);
    }

    @Override
    public void onSelected(Activity activity) {
        Conversation conversation = context.conversation;
        Bundle data = new Bundle();
        // Sends the context's display title under "conversation_title", so the settings screen
        // gets the title the list showed rather than reading it again.
        data.putString("conversation_title", context.title);
        // ConversationUtils picks the settings type from the conversation, and the navigator opens
        // the matching screen.
        ConversationNavigator.openConversationSettings(activity, ConversationUtils.getSettingsType(conversation), conversation, data);
    }
}
