package com.alibaba.android.dingtalkim.chatcontext.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One chat context from the server, valid until expire (a time in milliseconds). data is the
 * context's content: the tip text of an entrance tip, the JSON of a top interaction.
 */
public final class ChatContextResponseModel implements Marshal {

    @FieldId(1)
    public Long version;

    @FieldId(2)
    public Long expire;

    @FieldId(3)
    public String data;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                version = (Long) value;
                break;
            case 2:
                expire = (Long) value;
                break;
            case 3:
                data = (String) value;
                break;
        }
    }
}
