/*
 * Pairs a conversation with its optional location-share session so callers can ask for ids without
 * checking which side holds them. The conversation is fixed at construction, while the session
 * object can be replaced later through setSessionObject.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

public class LocationShareSessionWrapper {

    private final Conversation conversation;
    private LocationShareSessionObject sessionObject;

    public LocationShareSessionWrapper(Conversation conversation, LocationShareSessionObject sessionObject) {
        this.conversation = conversation;
        this.sessionObject = sessionObject;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Prefers the session's cid when it is non-empty and otherwise falls back to the
     * conversation's own id, so a null conversation with no usable cid throws NullPointerException
     * here.
     */
    public String getConversationId()
    {
        LocationShareSessionObject sessionObject = getSessionObject();
        if (sessionObject != null && !TextUtils.isEmpty(sessionObject.cid)){
            return sessionObject.cid;
        }
        return conversation.conversationId();
    }

    /**
     * Null when no session is attached.
     */
    public String getSessionId()
    {
        return sessionObject!=null ? sessionObject.sessionId : null;
    }

    public LocationShareSessionObject getSessionObject() {
        return sessionObject;
    }

    public void setSessionObject(LocationShareSessionObject sessionObject) {
        this.sessionObject = sessionObject;
    }
}
