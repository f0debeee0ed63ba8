package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.wukong.im.Conversation;

/**
 * Where TopicNavigator opens a topic: the conversation and topic, the message the user tapped
 * (messageId, senderId, createdAt), and the message to anchor at.
 */
public class TopicNavigatorParams {
    public final String cid;
    public final long topicId;
    public Conversation conversation;
    public String source;
    public String countText;
    public long messageId;
    public long senderId;
    public long createdAt;
    public long targetMessageId;
    public long anchorMessageId;
    public long anchorCreatedAt;

    public TopicNavigatorParams(String cid, long topicId) {
        this.cid = cid;
        this.topicId = topicId;
    }
}
