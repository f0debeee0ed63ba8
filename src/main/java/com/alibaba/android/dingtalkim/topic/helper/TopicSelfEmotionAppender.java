package com.alibaba.android.dingtalkim.topic.helper;

import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.wukong.im.Message;

/**
 * Adds the current user's own emotion replies (not yet in the server's interaction) to a topic
 * message's interaction before it shows. The chat host sets how they are merged.
 */
public class TopicSelfEmotionAppender {

    /** Merges the user's own emotions of the message into its interaction (which may be null). */
    public interface Merger {
        TopicInteractionObject merge(Message message, TopicInteractionObject interaction);
    }

    private static final TopicSelfEmotionAppender INSTANCE = new TopicSelfEmotionAppender();

    private static volatile Merger merger;

    public static TopicSelfEmotionAppender getInstance() {
        return INSTANCE;
    }

    /** Sets the merger (the chat message holders set theirs when they load). */
    public static void a(Merger emotionMerger) {
        merger = emotionMerger;
    }

    /** The interaction with the user's own emotions merged in; unchanged without a merger. */
    public TopicInteractionObject append(Message message, TopicInteractionObject interaction) {
        Merger current = merger;
        return current == null || message == null ? interaction : current.merge(message, interaction);
    }
}
