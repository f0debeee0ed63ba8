/*
 * A long-click menu item that removes a conversation from the list. It cancels the conversation's
 * notification, clears any unread count, hides the conversation, and logs a statistic. Aggregated
 * conversations show the item only for one peer id; all others use the base visibility.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.aggregation.AggregationManager;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * remove menu plugin
 *
 */
@RegisterPlugin(value = "im_session_menu_remove")
public class MenuPluginRemoveConversation extends LongClickMenuPlugin {

    @Override
    public boolean isVisible() {
        if (AggregationManager.getInstance().isAggregated(context.conversation)) {
            // among aggregated conversations only this fixed peer may be removed
            return context.conversation.getPeerId() == 463775002;
        }
        // Conversations that are not aggregated use the base class's visibility rule unchanged.
        return super.isVisible();
    }

    @Override
    public CharSequence getTitle() {
        return ContextUtils.getString(R.string.dt_conversation_list_cell_clear);
    }

    @Override
    public void onSelected(Activity activity) {
        Conversation conversation = context.conversation;
        // The pending notification is cancelled first, so none stays behind for a conversation
        // that is no longer listed.
        MainModuleInterface.getInterfaceImpl().cancelConversationNotification(conversation.conversationId());
        long unreadCount = conversation.unreadMessageCount();
        // The reset runs only when the count is positive; a conversation with zero unread messages
        // skips it.
        if (unreadCount > 0) {
            conversation.resetUnreadCount();
        }
        // The conversation is hidden, not deleted, by this call.
        conversation.hide();

        Map<String,String> args = new HashMap<>();
        // Tag 16 adds an "isretail" flag to the statistics; other tags send an empty argument map.
        if (conversation.tag() == 16) {
            args.put("isretail", String.valueOf(true));
        }

        DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chatlist_delete_one_session", args);
    }
}
