package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One member of a study room: seat, times and session.
 */
public final class InteractiveRoomMemberModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String nick;

    @FieldId(3)
    public String avatarMediaId;

    @FieldId(4)
    public Integer seatNo;

    @FieldId(5)
    public Long startTime;

    @FieldId(6)
    public Long currentTime;

    @FieldId(7)
    public Long targetLeftTime;

    @FieldId(8)
    public String sessionId;

    @FieldId(9)
    public Long keepAliveTime;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                nick = (String) value;
                break;
            case 3:
                avatarMediaId = (String) value;
                break;
            case 4:
                seatNo = (Integer) value;
                break;
            case 5:
                startTime = (Long) value;
                break;
            case 6:
                currentTime = (Long) value;
                break;
            case 7:
                targetLeftTime = (Long) value;
                break;
            case 8:
                sessionId = (String) value;
                break;
            case 9:
                keepAliveTime = (Long) value;
                break;
        }
    }
}
