package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server query of a topic's replies, one page from the cursor. */
public class GroupConvTopicReplyQuery implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long topicId;

    @FieldId(3)
    public Long cursor;

    @FieldId(4)
    public Integer size;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                topicId = (Long) value;
                break;
            case 3:
                cursor = (Long) value;
                break;
            case 4:
                size = (Integer) value;
                break;
            default:
                break;
        }
    }
}
