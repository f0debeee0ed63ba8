package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The members (uids) to invite into a group (cid). */
public final class AddMemberParam implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public List<Long> uids;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                uids = (List<Long>) value;
                break;
            default:
        }
    }
}
