package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * One piece of music.
 */
public final class MusicModel implements Marshal {

    @FieldId(1)
    public String musicId;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public List<String> artists;

    @FieldId(4)
    public Integer duration;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                musicId = (String) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                artists = (List<String>) value;
                break;
            case 4:
                duration = (Integer) value;
                break;
        }
    }
}
