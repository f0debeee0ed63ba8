package com.alibaba.android.dingtalkim.topic.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyRequest;

/** An emotion reply on a message of a group: the emotion, the message, its sender and the conversation. */
public class GroupTopicEmotionReplyObject {

    public String mEmotionName;

    public long mSourceMessageId;

    public long mSourceSenderId;

    public String mCid;

    /** The server request; null when there is no object or no emotion to send. */
    public static GroupConvTopicEmotionReplyRequest toIdl(GroupTopicEmotionReplyObject object) {
        if (object == null || TextUtils.isEmpty(object.mEmotionName)) {
            return null;
        }
        GroupConvTopicEmotionReplyRequest request = new GroupConvTopicEmotionReplyRequest();
        request.cid = object.mCid;
        request.msgId = object.mSourceMessageId;
        request.senderId = object.mSourceSenderId;
        request.emotionName = object.mEmotionName;
        return request;
    }
}
