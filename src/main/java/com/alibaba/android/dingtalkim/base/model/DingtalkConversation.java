package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A conversation as the lists show it: either a loaded Conversation, or (for search results) its
 * fields in mConversationMap ("cid", "tag", ...) with its extension and local extras.
 */
public class DingtalkConversation implements Serializable {
    public Conversation mConversation;
    public Map<String, String> mConversationMap;
    public Map<String, String> mExtension;
    public Map<String, String> mLocalExtra;
    /** The @ tokens of the draft, read from the local extra "at_uids". */
    public Map<Long, String> mAtUidMap;
    /** Avatars of the members shown for the conversation (UserIconObject). */
    public List mediaIdList;
    public String title;
    public int displayType;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public static DingtalkConversation castToDisplay(Conversation conversation) {
        return castToDisplay(conversation, true);
    }

    /** Wraps a conversation; withDraft also reads the @ tokens of its draft. Null gives null. */
    public static DingtalkConversation castToDisplay(Conversation conversation, boolean withDraft) {
        if (conversation == null) {
            return null;
        }
        DingtalkConversation display = new DingtalkConversation();
        display.mConversation = conversation;
        display.title = conversation.title();
        display.displayType = conversation.type();
        display.mExtension = conversation.extension();
        display.mLocalExtra = conversation.localExtras();
        if (withDraft) {
            display.mAtUidMap = StringUtils.stringToMap(conversation.localExtras("at_uids"));
        }
        return display;
    }
}
