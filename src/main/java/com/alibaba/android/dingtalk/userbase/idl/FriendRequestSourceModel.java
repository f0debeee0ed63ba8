package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of FriendRequestSourceObject, decoded field by field.
 */
public final class FriendRequestSourceModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Integer source;

    @FieldId(3)
    public String sourceDesc;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                source = (Integer) value;
                break;
            case 3:
                sourceDesc = (String) value;
                break;
        }
    }
}
