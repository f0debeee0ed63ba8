package com.alibaba.taurus.contactselect;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.components.chatcontacts.ChatRecentContactSelectComponent;

/**
 * The chat picker ("/contactselect/chat_contact_select.html"): the recent chats of the intent's
 * "chatSelectType" (all by default), grouped under myself, recently forwarded and recent chats,
 * above the confirm bar of the selection.
 */
public class ChatContactSelectActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new ChatRecentContactSelectComponent(this);
    }
}
