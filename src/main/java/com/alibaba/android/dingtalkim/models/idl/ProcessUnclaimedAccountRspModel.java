package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server's answer to ProcessUnclaimedAccountReqModel: the text to show the user. */
public final class ProcessUnclaimedAccountRspModel implements Marshal {

    @FieldId(1)
    public String displayText;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            displayText = (String) value;
        }
    }
}
