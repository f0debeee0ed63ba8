package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The public "interaction" extension of a topic message: the topic, the sample emotion replies
 * shown under the message, and whether it has more emotions than the samples (1).
 */
public class TopicInteractionObject implements Serializable {

    @JSONField(name = "topicId")
    public long mTopicId;

    @JSONField(name = "hasMoreEmotionNames")
    public int mHasMoreEmotionNames;

    @JSONField(name = "sampleEmotions")
    public List<TopicSampleEmotionsObject> sampleEmotions;
}
