package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Tells the server that this member is still in the room.
 */
public final class KeepAliveReqModel implements Marshal {

    @FieldId(1)
    public String roomEntityId;

    @FieldId(2)
    public String roomId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                roomEntityId = (String) value;
                break;
            case 2:
                roomId = (String) value;
                break;
        }
    }
}
