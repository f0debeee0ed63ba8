/*
 * A long-click menu item that toggles whether a conversation stays on top. A positive getTop value
 * counts as on top. Selecting the item asks for the opposite state and logs a click statistic
 * whose value ends in ",status=off" or ",status=on".
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * sticky menu plugin
 *
 */
@RegisterPlugin(value = "im_session_menu_stick_on_top")
public class MenuPluginStickOnTop extends LongClickMenuPlugin {

    @Override
    public CharSequence getTitle() {
        // A top value above zero means the conversation is already on top, so the cancel label is
        // shown.
        if (context.conversation.getTop() > 0) {
            return ContextUtils.getString(R.string.cancel_sticky);
        } else {
            return ContextUtils.getString(R.string.sticky);
        }
    }

    @Override
    public void onSelected(Activity activity) {
        Conversation conversation = context.conversation;
        boolean isTop = conversation.getTop() > 0;
        // The postfix describes the new state, not the old one: a conversation now on top is being
        // turned off.
        String postfix = isTop ? ",status=off" : ",status=on";
        // The callback is null, so the outcome is not observed, and the statistic below is sent
        // whether or not the change succeeds.
        conversation.stayOnTop(!isTop, null);

        long uid = ConversationUtils.getPeerUid(conversation.conversationId());
        if (uid > 0) {
            Map<String, String> args = new HashMap<>();
            // Example: for uid 123 currently on top the value is "123,status=off", plus "isretail"
            // when the tag is 16.
            args.put("uid", uid + postfix);
            if (conversation.tag() == 16) {
                args.put("isretail", String.valueOf(true));
            }
            DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chat_session_top_click", args);
        } else {
            Map<String, String> args = new HashMap<>();
            // Conversations with no positive peer uid log the conversation id with the postfix,
            // and these never carry the "isretail" flag.
            args.put("cid", conversation.conversationId() + postfix);
            DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chat_session_top_click", args);
        }
    }
}
