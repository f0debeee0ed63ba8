package com.alibaba.android.dingtalkim.topic.helper;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.TopicConfigs;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 话题视图辅助类，管理话题回复视图和交互视图
 */
public class TopicChatViewHelper {

    private final TopicReplyChatViewHelper replyViewHelper;
    private final TopicInteractionChatViewHelper interactionViewHelper;

    public TopicChatViewHelper() {
        replyViewHelper = new TopicReplyChatViewHelper();
        interactionViewHelper = new TopicInteractionChatViewHelper();
    }

    /**
     * Returns without binding for a dead activity, a null message or container, or a single chat.
     * The interaction may be null. Self emotions are appended before either view binds. The reply
     * view needs weex support (default true) and topic reply enabled, the interaction view topic
     * interaction enabled.
     */
    public void showTopicViews(Activity activity, Message selectMessage, View container) {
        if (AndTools.isActivityAlive(activity) && selectMessage != null && container != null) {
            Conversation conv = selectMessage.conversation();
            if (!GroupTopicUtils.isNotSingleConversation(conv)) {
                return;
            }
            TopicInteractionObject interaction = GroupTopicUtils.getTopicInteraction(selectMessage);
            interaction = appendSelfEmotion(selectMessage, interaction);
            if (FlavorConfigUtils.getBooleanOr(R.string.is_support_weex, true)
                    && TopicConfigs.topicReplyEnabled) {
                replyViewHelper.bind(activity, container, selectMessage, interaction);
            }
            if (TopicConfigs.topicInteractionEnabled) {
                interactionViewHelper.bind(activity, container, selectMessage, interaction);
            }
        }
    }

    public boolean isInteractionVisible() {
        return interactionViewHelper.isVisible();
    }

    private TopicInteractionObject appendSelfEmotion(Message message, TopicInteractionObject interaction) {
        return TopicSelfEmotionAppender.getInstance().append(message, interaction);
    }

}
