package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Plays, pauses or switches the room's music.
 */
public final class MusicOperationReqModel implements Marshal {

    @FieldId(1)
    public String roomEntityId;

    @FieldId(2)
    public String roomId;

    @FieldId(3)
    public String musicMenuId;

    @FieldId(4)
    public String musicId;

    @FieldId(5)
    public Integer progress;

    @FieldId(6)
    public Integer operateType;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                roomEntityId = (String) value;
                break;
            case 2:
                roomId = (String) value;
                break;
            case 3:
                musicMenuId = (String) value;
                break;
            case 4:
                musicId = (String) value;
                break;
            case 5:
                progress = (Integer) value;
                break;
            case 6:
                operateType = (Integer) value;
                break;
        }
    }
}
