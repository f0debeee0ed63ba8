package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.CoopGroupCheckMembersModel;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The server's answer to an audited join check: the member check of the applicant. */
public final class CheckAuditJoinGroupResultModel implements Marshal {

    @FieldId(1)
    public CoopGroupCheckMembersModel coopGroupCheckMembersResult;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            coopGroupCheckMembersResult = (CoopGroupCheckMembersModel) value;
        }
    }
}
