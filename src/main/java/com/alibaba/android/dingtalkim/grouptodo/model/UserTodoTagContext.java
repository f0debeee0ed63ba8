package com.alibaba.android.dingtalkim.grouptodo.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A group conversation's to-do tag and how many messages the user has not read there. */
public final class UserTodoTagContext implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public String todoTag;

    @FieldId(3)
    public Integer msgUnReadCnt;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                todoTag = (String) value;
                break;
            case 3:
                msgUnReadCnt = (Integer) value;
                break;
            default:
                break;
        }
    }
}
