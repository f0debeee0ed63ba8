package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;

/**
 * Chat picker over the recent chats (pinned only when the intent asks for it); a checked row takes
 * the default selection handling.
 */
public class ChatRecentContactSelectComponent extends ChatContactSelectComponent {

    public ChatRecentContactSelectComponent(Activity activity) {
        super(activity);
        mChatContactSelectPresenter = new ChatContactSelectPresenter();
    }

    @Override
    boolean onItemClick(boolean checked, ChatContactListAdapter.ConversationItemVO vo, int from) {
        return false;
    }
}
