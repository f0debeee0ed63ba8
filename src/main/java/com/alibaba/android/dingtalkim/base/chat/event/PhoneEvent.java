/*
 * Event for call actions, typed by PhoneEventType, with an optional conversation that EventBuilder
 * leaves unset; createEventFromItem builds VIDEO_CALL from item id 3.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import com.alibaba.wukong.im.Conversation;

public class PhoneEvent extends ChatEvent<PhoneEvent.PhoneEventType> {
    Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public enum PhoneEventType {
        CALL_PHONE(1), VIDEO_CALL(2), RECALL(3);
        /**
         * Codes 1 to 3, returned by typeValue.
         */
        final int type;

        public final int typeValue() {
            return this.type;
        }

        PhoneEventType(int type) {
            this.type = type;
        }
    }
}
