package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Tells the server that the tip of a conversation has been seen. */
public final class ConversationTipViewRequest implements Marshal {

    @FieldId(1)
    public String cid;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            cid = (String) value;
        }
    }
}
