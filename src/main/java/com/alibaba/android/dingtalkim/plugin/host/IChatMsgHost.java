/*
 * Gives plugins access to the hosting Activity and the current Conversation.
 */
package com.alibaba.android.dingtalkim.plugin.host;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

public interface IChatMsgHost {
    Activity getActivity3();
    Conversation getConversation2();
}
