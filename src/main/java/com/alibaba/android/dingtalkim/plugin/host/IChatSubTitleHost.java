package com.alibaba.android.dingtalkim.plugin.host;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/**
 * The chat page as the sub-title plug-ins see it: the page and the conversation it shows.
 */
public interface IChatSubTitleHost {

    Activity getActivity();

    Conversation getConversation();
}
