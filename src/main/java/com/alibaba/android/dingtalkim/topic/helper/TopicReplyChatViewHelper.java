package com.alibaba.android.dingtalkim.topic.helper;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.TopicNavigator;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.wukong.im.Message;

/**
 * Shows the cell's topic_reply_view on a message that is the source of a topic; tapping it opens
 * the topic at this message.
 */
public class TopicReplyChatViewHelper {

    public void bind(final Activity activity, View container, final Message message, TopicInteractionObject interaction) {
        View replyView = container.findViewById(R.id.topic_reply_view);
        if (replyView == null) {
            return;
        }
        long topicId = GroupTopicUtils.getTopicId(message);
        if (topicId <= 0 && interaction != null) {
            topicId = interaction.mTopicId;
        }
        if (topicId <= 0) {
            replyView.setVisibility(View.GONE);
            replyView.setOnClickListener(null);
            return;
        }
        final long id = topicId;
        replyView.setVisibility(View.VISIBLE);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicNavigatorParams params = new TopicNavigatorParams(MessageUtils.getConversationId(message), id);
                params.source = "reply";
                params.conversation = message.conversation();
                params.messageId = message.messageId();
                params.senderId = message.senderId();
                params.createdAt = message.createdAt();
                TopicNavigator.navigate(activity, params);
            }
        });
    }
}
