package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A topic of a conversation: its source message and how many replies it has. */
public class GroupConvTopicModel implements Marshal {

    @FieldId(1)
    public Long topicId;

    @FieldId(2)
    public String cid;

    @FieldId(3)
    public Long msgId;

    @FieldId(4)
    public Integer replyCount;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                topicId = (Long) value;
                break;
            case 2:
                cid = (String) value;
                break;
            case 3:
                msgId = (Long) value;
                break;
            case 4:
                replyCount = (Integer) value;
                break;
            default:
                break;
        }
    }
}
