package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.helper.TopicSelfEmotionAppender;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the current user's own emotion replies that the server's interaction does not hold yet
 * (sent from this device, still pending) into the interaction a topic message shows.
 */
class TopicEmotionMerger implements TopicSelfEmotionAppender.Merger {

    @Override
    public TopicInteractionObject merge(Message message, TopicInteractionObject interaction) {
        List<String> replied = GroupTopicUtils.getRepliedEmotionNames(message);
        long selfUid = Utils.getCurrentUid();
        for (String name : GroupTopicUtils.getAllEmotionNames(message)) {
            if (replied.contains(name)) {
                continue;
            }
            if (interaction == null) {
                interaction = new TopicInteractionObject();
                interaction.mTopicId = GroupTopicUtils.getTopicId(message);
            }
            if (interaction.sampleEmotions == null) {
                interaction.sampleEmotions = new ArrayList<>();
            }
            TopicSampleEmotionsObject sample = null;
            for (TopicSampleEmotionsObject existing : interaction.sampleEmotions) {
                if (existing != null && name.equals(existing.name)) {
                    sample = existing;
                    break;
                }
            }
            if (sample == null) {
                sample = new TopicSampleEmotionsObject();
                sample.name = name;
                interaction.sampleEmotions.add(sample);
            }
            if (sample.uids == null) {
                sample.uids = new ArrayList<>();
            }
            if (!sample.uids.contains(selfUid)) {
                sample.uids.add(selfUid);
                sample.count++;
            }
        }
        return interaction;
    }
}
