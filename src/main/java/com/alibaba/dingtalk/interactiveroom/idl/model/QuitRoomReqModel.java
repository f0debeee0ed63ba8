package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks to leave a room.
 */
public final class QuitRoomReqModel implements Marshal {

    @FieldId(1)
    public String roomId;

    @FieldId(2)
    public String entityId;

    @FieldId(3)
    public Boolean forceAchieveTheGoal;

    @FieldId(4)
    public Integer type;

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
                forceAchieveTheGoal = (Boolean) value;
                break;
            case 4:
                type = (Integer) value;
                break;
        }
    }
}
