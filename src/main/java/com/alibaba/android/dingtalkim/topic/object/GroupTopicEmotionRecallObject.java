package com.alibaba.android.dingtalkim.topic.object;

/** An emotion recall on a message of a group: the emotion, the message, its sender and the conversation. */
public class GroupTopicEmotionRecallObject {

    public String mEmotionName;

    public long mSourceMessageId;

    public long mSourceSenderId;

    public String mCid;
}
