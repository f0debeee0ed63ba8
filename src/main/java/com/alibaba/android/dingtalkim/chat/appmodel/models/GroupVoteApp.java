/*
 * Adds a group vote entry that opens the vote page for the current conversation id. It is
 * available only when a conversation exists, its type is 2 and permission 29 is granted.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.wukong.im.Conversation;

public class GroupVoteApp extends ChatAddAppModel {
    public GroupVoteApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.GroupVote);
        initEntry(R.string.icon_vote_fill, R.string.dt_im_group_vote, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation != null) {
            IMNavigator.navToVotePage(this.activity, conversation.conversationId());
        }
    }

    @Override
    public boolean isAvailable() {
        Conversation conversation = getConversation();
        // The conditions are checked in order: null conversation, then a type other than 2, then
        // missing permission 29. Each failure yields false, so hasPermission runs only for type 2
        // conversations.
        return (conversation == null || conversation.type() != 2 || !hasPermission(29)) ? false : true;
    }
}
