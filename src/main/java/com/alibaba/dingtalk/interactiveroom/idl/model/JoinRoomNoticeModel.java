package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Pushed when members join a room.
 */
public final class JoinRoomNoticeModel implements Marshal {

    @FieldId(1)
    public String roomId;

    @FieldId(2)
    public String entityId;

    @FieldId(3)
    public List<InteractiveRoomMemberModel> members;

    @FieldId(4)
    public Long ownerId;

    @FieldId(5)
    public Long roomVersion;

    @SuppressWarnings("unchecked")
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
                members = (List<InteractiveRoomMemberModel>) value;
                break;
            case 4:
                ownerId = (Long) value;
                break;
            case 5:
                roomVersion = (Long) value;
                break;
        }
    }
}
