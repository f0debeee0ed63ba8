package com.alibaba.android.dingtalkim.topic.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server request of an emotion reply recall on a group message. */
public class GroupConvTopicEmotionRecallRequest implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long msgId;

    @FieldId(3)
    public Long senderId;

    @FieldId(4)
    public String emotionName;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                msgId = (Long) value;
                break;
            case 3:
                senderId = (Long) value;
                break;
            case 4:
                emotionName = (String) value;
                break;
            default:
                break;
        }
    }
}
