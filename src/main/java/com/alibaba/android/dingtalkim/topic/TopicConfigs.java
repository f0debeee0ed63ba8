package com.alibaba.android.dingtalkim.topic;

/**
 * Switches of the topic (reply thread) views in a chat. The host that shows the chat may turn a
 * part off before the first message binds (the chat holders turn topic reply off).
 */
public class TopicConfigs {

    /** Whether a message shows the topic reply view under it. */
    public static boolean topicReplyEnabled = true;

    /** Whether a message shows the topic interaction (emotion reply) view under it. */
    public static boolean topicInteractionEnabled = true;
}
