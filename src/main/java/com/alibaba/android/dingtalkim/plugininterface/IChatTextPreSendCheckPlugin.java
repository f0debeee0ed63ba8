package com.alibaba.android.dingtalkim.plugininterface;

import android.text.Editable;

import com.alibaba.android.dingtalkim.base.plugins.CheckResult;
import com.alibaba.wukong.im.Conversation;

/**
 * Checks chat text before it is sent: watches the input of a conversation and passes or blocks
 * a text, as the "chat_text_preSend_check_slot" of the chat page container.
 */
public interface IChatTextPreSendCheckPlugin {

    void setConversation(Conversation conversation);

    void onTextChanged(Editable editable);

    CheckResult checkContent(String text);
}
