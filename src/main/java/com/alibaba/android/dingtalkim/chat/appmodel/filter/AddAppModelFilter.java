package com.alibaba.android.dingtalkim.chat.appmodel.filter;

import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.wukong.im.Conversation;

/**
 * Decides which "+" panel entries a conversation offers. prepare runs once per collection,
 * before accept is asked about each entry.
 */
public interface AddAppModelFilter {

    void prepare(Conversation conversation);

    boolean accept(Conversation conversation, ChatAddAppModel appModel);
}
