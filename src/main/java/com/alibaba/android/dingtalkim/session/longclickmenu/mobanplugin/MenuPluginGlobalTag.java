/*
 * A long-click menu item that opens global tagging for a conversation. It tags the peer user when
 * the conversation id yields a positive peer uid, and tags the conversation otherwise. Each path
 * logs a click statistic carrying the id it used.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.globaltag.GlobalTagUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagSourceEnum;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * global tag plugin
 *
 */
@RegisterPlugin(value = "im_session_menu_global_tag")
public class MenuPluginGlobalTag extends LongClickMenuPlugin {

    @Override
    public boolean isVisible() {
        // For restricted chats the answer comes only from isGlobalTagAllowed, and the tag check
        // below is not reached.
        if (ChatUtil.isRestrictedChat(context.conversation)) {
            return ChatUtil.isGlobalTagAllowed(context.conversation);
        }
        // Other conversations show the item unless their tag is 7 or 10.
        return (context.conversation.tag() != 7 && context.conversation.tag() != 10);
    }

    @Override
    public CharSequence getTitle() {
        return ContextUtils.getString(R.string.dt_global_tag_title);
    }

    @Override
    public void onSelected(Activity activity) {
        Conversation conversation = context.conversation;
        long uid = ConversationUtils.getPeerUid(conversation.conversationId());
        // A positive peer uid selects user tagging; zero or below falls back to tagging the
        // conversation by its id.
        if (uid > 0) {
            GlobalTagUtils.addUserTag(activity, uid);

            Map<String, String> args = new HashMap<>();
            args.put("uid", String.valueOf(uid));
            // Both branches send the same event name and differ only in the argument key, "uid" or
            // "cid".
            DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chat_session_global_tag_click", args);
        } else {
            GlobalTagUtils.addChatTag(activity, conversation.conversationId(), GlobalTagSourceEnum.IM_CHAT_LIST);

            Map<String, String> args = new HashMap<>();
            args.put("cid", conversation.conversationId());
            DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chat_session_global_tag_click", args);
        }
    }
}
