package com.alibaba.android.dingtalkim.plusonescene.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server request to repeat ("+1") a group message a number of times. */
public class RepeatMsgRequest implements Marshal {

    @FieldId(1)
    public Long msgId;

    @FieldId(2)
    public Integer times;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                msgId = (Long) value;
                break;
            case 2:
                times = (Integer) value;
                break;
            default:
                break;
        }
    }
}
