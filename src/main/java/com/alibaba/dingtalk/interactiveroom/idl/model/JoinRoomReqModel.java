package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks to take a seat in a room.
 */
public final class JoinRoomReqModel implements Marshal {

    @FieldId(1)
    public String roomId;

    @FieldId(2)
    public String entityId;

    @FieldId(3)
    public Integer seatNo;

    @FieldId(4)
    public Integer targetTime;

    @FieldId(5)
    public Boolean force;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                roomId = (String) value;
                break;
            case 2:
                entityId = (String) value;
                break;
            case 3:
                seatNo = (Integer) value;
                break;
            case 4:
                targetTime = (Integer) value;
                break;
            case 5:
                force = (Boolean) value;
                break;
        }
    }
}
