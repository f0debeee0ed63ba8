package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * A comment on one message of a chat: its text with the @-mentioned users, and whether the
 * comment also shows in the chat.
 */
public final class CommentAddModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long messageId;

    @FieldId(3)
    public String text;

    @FieldId(4)
    public Map<Long, String> atOpenIds;

    @FieldId(5)
    public Boolean sendToChat;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                messageId = (Long) value;
                break;
            case 3:
                text = (String) value;
                break;
            case 4:
                atOpenIds = (Map<Long, String>) value;
                break;
            case 5:
                sendToChat = (Boolean) value;
                break;
        }
    }
}
