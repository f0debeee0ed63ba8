package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/** An event that happened in a conversation, reported to the server with its context. */
public final class ConversationEventRequestModel implements Marshal {

    @FieldId(1)
    public Integer eventType;

    @FieldId(2)
    public String cid;

    @FieldId(3)
    public Map<String, String> contextData;

    @FieldId(4)
    public String eventId;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                eventType = (Integer) value;
                break;
            case 2:
                cid = (String) value;
                break;
            case 3:
                contextData = (Map<String, String>) value;
                break;
            case 4:
                eventId = (String) value;
                break;
            default:
                break;
        }
    }
}
