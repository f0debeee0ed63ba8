/*
 * Clickable span that opens the topic page for the message's topic, passing the message as the
 * target along with the given count text; it leaves the text style unchanged.
 */
package com.alibaba.android.dingtalkim.topic.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.TopicNavigator;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.wukong.im.Message;

class TopicTotalCountSpan extends ClickableSpan {
    private final Activity activity;
    private final Message message;
    private final String countText;

    TopicTotalCountSpan(Activity activity, Message message, String countText) {
        this.message = message;
        this.countText = countText;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The topic id is taken from the message itself, and both targetMessageId and messageId
        // get the message's id.
        TopicNavigatorParams params = new TopicNavigatorParams(MessageUtils.getConversationId(message), GroupTopicUtils.getTopicId(message));
        params.targetMessageId = message.messageId();
        params.countText = countText;
        params.messageId = message.messageId();
        params.senderId = message.senderId();
        params.source = "emotion";
        params.conversation = message.conversation();
        TopicNavigator.navigate(activity, params);
    }

    /**
     * Left empty so the text keeps its style, with no underline or link colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
