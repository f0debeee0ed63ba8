package com.alibaba.android.dingtalkim.topic;

import android.content.Context;

import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.android.dingtalkim.utils.IMNavigator;

/**
 * Opens a topic: the chat of its conversation, anchored at the topic's message, unless the
 * conversation's safety handlers forbid opening topics.
 */
public final class TopicNavigator {

    private TopicNavigator() {
    }

    public static void navigate(Context context, TopicNavigatorParams params) {
        if (context == null || params == null) {
            return;
        }
        if (params.conversation != null && !ChatSafeFeatureManager.INSTANCE.allowOpenTopic(params.conversation)) {
            return;
        }
        long anchor = params.anchorMessageId > 0 ? params.anchorMessageId
                : params.targetMessageId > 0 ? params.targetMessageId : params.messageId;
        IMNavigator.anchorMessageInChat(params.cid, String.valueOf(anchor));
    }
}
