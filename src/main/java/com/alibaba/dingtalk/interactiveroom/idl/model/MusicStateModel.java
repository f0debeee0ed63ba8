package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The music state of a room, also pushed when it changes.
 */
public final class MusicStateModel implements Marshal {

    @FieldId(1)
    public String roomEntityId;

    @FieldId(2)
    public String roomId;

    @FieldId(3)
    public String musicMenuId;

    @FieldId(4)
    public MusicModel currentMusic;

    @FieldId(5)
    public Integer playStatus;

    @FieldId(6)
    public Integer progress;

    @FieldId(7)
    public Long reportTime;

    @FieldId(8)
    public Long currentTime;

    @FieldId(9)
    public Integer operateType;

    @FieldId(10)
    public Long syncVersion;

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
                currentMusic = (MusicModel) value;
                break;
            case 5:
                playStatus = (Integer) value;
                break;
            case 6:
                progress = (Integer) value;
                break;
            case 7:
                reportTime = (Long) value;
                break;
            case 8:
                currentTime = (Long) value;
                break;
            case 9:
                operateType = (Integer) value;
                break;
            case 10:
                syncVersion = (Long) value;
                break;
        }
    }
}
