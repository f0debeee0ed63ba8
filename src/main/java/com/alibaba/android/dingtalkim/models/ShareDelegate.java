package com.alibaba.android.dingtalkim.models;

import com.alibaba.wukong.im.Conversation;

/**
 * Who shares the forward page's content when the user picks a target that is no real chat (a
 * mocked conversation for sharing out to a circle): the page that opened the forward screen.
 */
public interface ShareDelegate {

    void shareToConversation(Conversation conversation);
}
