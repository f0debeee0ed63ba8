package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A pushed change of the onebox strip of a conversation. */
public final class OneboxPushModel implements Marshal {

    @FieldId(1)
    public Long conversationId;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            conversationId = (Long) value;
        }
    }
}
