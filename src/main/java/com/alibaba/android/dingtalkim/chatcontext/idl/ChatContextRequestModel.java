package com.alibaba.android.dingtalkim.chatcontext.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Asks for one chat context by its type name (ChatContextType.name()). */
public final class ChatContextRequestModel implements Marshal {

    @FieldId(1)
    public String type;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            type = (String) value;
        }
    }
}
