package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * A room's music list.
 */
public final class MusicMenuModel implements Marshal {

    @FieldId(1)
    public String musicMenuId;

    @FieldId(2)
    public List<MusicModel> musicList;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                musicMenuId = (String) value;
                break;
            case 2:
                musicList = (List<MusicModel>) value;
                break;
        }
    }
}
