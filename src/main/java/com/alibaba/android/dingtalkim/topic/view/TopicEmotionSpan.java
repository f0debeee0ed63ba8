package com.alibaba.android.dingtalkim.topic.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.wukong.im.Message;

/**
 * An emotion in a topic message's interaction row: a tap replies to the message with the same
 * emotion, or recalls the user's reply when it is already there.
 */
public class TopicEmotionSpan extends ClickableSpan {
    private final Message message;
    private final String emotionName;

    public TopicEmotionSpan(Message message, String emotionName) {
        this.message = message;
        this.emotionName = emotionName;
    }

    @Override
    public void onClick(View widget) {
        GroupTopicUtils.replyTopicEmotion(message, emotionName);
    }

    /** Keeps the surrounding text style instead of link styling. */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
