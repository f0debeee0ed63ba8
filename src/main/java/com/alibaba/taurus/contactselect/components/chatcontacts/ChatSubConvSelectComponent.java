package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;

/**
 * Chat picker over the chats under one entrance (the intent's "entranceId"); a checked row takes
 * the default selection handling.
 */
public class ChatSubConvSelectComponent extends ChatContactSelectComponent {

    public ChatSubConvSelectComponent(Activity activity) {
        super(activity);
        mChatContactSelectPresenter = new ChatContactSelectPresenter();
    }

    @Override
    boolean onItemClick(boolean checked, ChatContactListAdapter.ConversationItemVO vo, int from) {
        return false;
    }
}
