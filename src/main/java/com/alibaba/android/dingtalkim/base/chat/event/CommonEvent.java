/*
 * Event for general chat page actions, typed by CommonEventType; the conversation stays null after
 * EventBuilder.createCommonEvent until setConversation is called.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import com.alibaba.wukong.im.Conversation;

public class CommonEvent extends ChatEvent<CommonEvent.CommonEventType> {
    Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public enum CommonEventType {
        OPEN_CHAT_SETTING(1), TAG_USER_MSG_FILTER(2), HANDLE_MARKDOWN_URL(3);
        /**
         * Fixed numeric code 1 to 3, returned by typeValue.
         */
        final int type;

        public final int typeValue() {
            return this.type;
        }

        CommonEventType(int type) {
            this.type = type;
        }
    }
}
