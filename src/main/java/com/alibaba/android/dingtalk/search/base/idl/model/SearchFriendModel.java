package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A friend found by a search.
 */
public final class SearchFriendModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String nick;

    @FieldId(3)
    public String avatarMediaId;

    @FieldId(4)
    public String callBackMode;

    @FieldId(5)
    public Integer type;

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
                callBackMode = (String) value;
                break;
            case 5:
                type = (Integer) value;
                break;
        }
    }
}
