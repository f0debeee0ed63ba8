package com.alibaba.android.dingtalkim.rpc.idl.model;

import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** An org (id and name) as the server names it. */
public final class OrgIdNameModel implements Marshal {

    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public String orgName;

    @FieldId(3)
    public Integer authLevel;

    public OrgIdNameObject toObject() {
        OrgIdNameObject object = new OrgIdNameObject();
        object.orgId = orgId == null ? 0L : orgId;
        object.orgName = orgName;
        object.authLevel = authLevel == null ? 0 : authLevel;
        return object;
    }

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                orgName = (String) value;
                break;
            case 3:
                authLevel = (Integer) value;
                break;
            default:
                break;
        }
    }
}
