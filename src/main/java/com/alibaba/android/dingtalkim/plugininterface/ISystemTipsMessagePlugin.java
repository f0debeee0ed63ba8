package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Adds local system tips (such as the encryption notice) to a chat's loaded messages. */
public interface ISystemTipsMessagePlugin {

    /** Puts the conversation's encryption tip at the head of messages when it is due. */
    void addEncryptionTips(List<Message> messages, Conversation conversation);
}
