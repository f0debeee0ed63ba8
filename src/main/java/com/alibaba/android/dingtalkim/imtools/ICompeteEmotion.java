/*
 * Package-private callbacks for a received message, a removed conversation identified by cid, and
 * a batch of messages loaded for a cid.
 */
package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.im.Message;

import java.util.List;

interface ICompeteEmotion {
    void onMessageReceived(Message m);

    void onConversationRemoved(String cid);

    void onMessagesLoaded(String cid, List<Message> messages);
}
