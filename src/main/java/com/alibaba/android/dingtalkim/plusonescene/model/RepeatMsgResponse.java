package com.alibaba.android.dingtalkim.plusonescene.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The server's answer to a repeat: the ids of the messages it sent. */
public class RepeatMsgResponse implements Marshal {

    @FieldId(1)
    public List<Long> msgIds;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            msgIds = (List<Long>) value;
        }
    }
}
