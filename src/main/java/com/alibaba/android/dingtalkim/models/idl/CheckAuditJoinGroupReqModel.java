package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Asks the server what an audited join brings into a group: who applies, who invited. */
public final class CheckAuditJoinGroupReqModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Long applicant;

    @FieldId(3)
    public Long inviter;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                applicant = (Long) value;
                break;
            case 3:
                inviter = (Long) value;
                break;
            default:
                break;
        }
    }
}
