package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The room as it stands after leaving.
 */
public final class QuitRoomResultModel implements Marshal {

    @FieldId(1)
    public String entityId;

    @FieldId(2)
    public String roomId;

    @FieldId(3)
    public Long ownerId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                entityId = (String) value;
                break;
            case 2:
                roomId = (String) value;
                break;
            case 3:
                ownerId = (Long) value;
                break;
        }
    }
}
