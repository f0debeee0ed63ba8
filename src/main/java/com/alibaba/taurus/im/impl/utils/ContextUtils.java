/*
 * Holds one process-wide Android Context in a static field and converts IM model objects into
 * their open-API counterparts, MessageObject and ConversationObject, copying only selected fields.
 * EncryptUtils reads the stored Context, so setContext has to run before any encryption or
 * decryption.
 */
package com.alibaba.taurus.im.impl.utils;

import android.content.Context;

import com.alibaba.android.dingtalkim.openapi.ConversationObject;
import com.alibaba.android.dingtalkim.openapi.MessageObject;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.Message;

public class ContextUtils {
    /**
     * Null until setContext runs; shared by every caller of getContext.
     */
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static Message convertMessage(Message original) {
        MessageObject o = new MessageObject();
        o.setMessageId(original.getMessageId());
        o.setMessageType(original.getMessageType());

        if (original.getConversation() != null) {
            ConversationObject c = new ConversationObject();
            c.setConversationId(original.getConversation().getId());
            c.setType(original.getConversation().getKind());

            o.setConversation(c);
        }

        // Content is copied only for message type 5; for every other type the returned object
        // carries no content.
        if (original.getMessageType() == 5) {
            o.setContent(original.getContent());
        }

        return o;
    }

    public static Conversation convertConversation(Conversation c) {
        if (c == null) {
            return null;
        }

        ConversationObject o = new ConversationObject();
        o.setConversationId(c.getId());
        o.setType(c.getKind());

        o.setTitle(c.getTitle());

        o.setPeerId(c.getAvatarUrl());

        return o;
    }
}
