package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;
import java.util.Map;

/**
 * A study room: its members, owner, music and gray switches.
 */
public final class InteractiveRoomModel implements Marshal {

    @FieldId(1)
    public String roomId;

    @FieldId(2)
    public String entityId;

    @FieldId(3)
    public Integer seatCount;

    @FieldId(4)
    public Integer roomStatus;

    @FieldId(5)
    public List<InteractiveRoomMemberModel> members;

    @FieldId(6)
    public Long startTime;

    @FieldId(7)
    public Long currentTime;

    @FieldId(8)
    public Long ownerId;

    @FieldId(9)
    public MusicMenuModel musicMenuModel;

    @FieldId(10)
    public MusicStateModel currentMusicModel;

    @FieldId(11)
    public Map<String, String> grayKeyMap;

    @FieldId(12)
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
                seatCount = (Integer) value;
                break;
            case 4:
                roomStatus = (Integer) value;
                break;
            case 5:
                members = (List<InteractiveRoomMemberModel>) value;
                break;
            case 6:
                startTime = (Long) value;
                break;
            case 7:
                currentTime = (Long) value;
                break;
            case 8:
                ownerId = (Long) value;
                break;
            case 9:
                musicMenuModel = (MusicMenuModel) value;
                break;
            case 10:
                currentMusicModel = (MusicStateModel) value;
                break;
            case 11:
                grayKeyMap = (Map<String, String>) value;
                break;
            case 12:
                roomVersion = (Long) value;
                break;
        }
    }
}
