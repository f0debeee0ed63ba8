package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** Asks the server to handle the unclaimed accounts of staff (staffIds) in a group (cid). */
public final class ProcessUnclaimedAccountReqModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public List<String> staffIds;

    /** The id of this call, so that a retry is not handled twice. */
    @FieldId(3)
    public String rpcUuid;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                staffIds = (List<String>) value;
                break;
            case 3:
                rpcUuid = (String) value;
                break;
            default:
        }
    }
}
