package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server query of one topic of a conversation. */
public class GroupConvTopicQuery implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long topicId;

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
            default:
                break;
        }
    }
}
