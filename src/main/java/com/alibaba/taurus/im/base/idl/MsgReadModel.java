package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A read receipt pushed through sync. */
public final class MsgReadModel implements Marshal {

    /** Conversation of the read message. */
    @FieldId(1)
    public String cid;

    /** Id of the read message. */
    @FieldId(2)
    public String messageId;

    /** Who read it, as uid or uid@domain. */
    @FieldId(3)
    public String readerUid;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                messageId = (String) value;
                break;
            case 3:
                readerUid = (String) value;
                break;
            default:
                break;
        }
    }
}
