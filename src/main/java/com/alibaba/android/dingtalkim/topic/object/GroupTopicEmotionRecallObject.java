package com.alibaba.android.dingtalkim.topic.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallRequest;

/** An emotion recall on a message of a group: the emotion, the message, its sender and the conversation. */
public class GroupTopicEmotionRecallObject {

    public String mEmotionName;

    public long mSourceMessageId;

    public long mSourceSenderId;

    public String mCid;

    /** The server request; null when there is no object or no emotion to send. */
    public static GroupConvTopicEmotionRecallRequest toIdl(GroupTopicEmotionRecallObject object) {
        if (object == null || TextUtils.isEmpty(object.mEmotionName)) {
            return null;
        }
        GroupConvTopicEmotionRecallRequest request = new GroupConvTopicEmotionRecallRequest();
        request.cid = object.mCid;
        request.msgId = object.mSourceMessageId;
        request.senderId = object.mSourceSenderId;
        request.emotionName = object.mEmotionName;
        return request;
    }
}
