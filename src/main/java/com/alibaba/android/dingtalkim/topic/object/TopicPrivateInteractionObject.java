package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The private "interaction" extension of a topic message: the emotions the current user replied
 * with, at the server's emotion version.
 */
public class TopicPrivateInteractionObject implements Serializable {

    @JSONField(name = "repliedEmotionNames")
    public List<String> mRepliedEmotionNames;

    @JSONField(name = "version")
    public long version;
}
