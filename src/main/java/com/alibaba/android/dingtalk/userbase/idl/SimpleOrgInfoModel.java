package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One organization of a user's family circle: its id and name.
 */
public final class SimpleOrgInfoModel implements Marshal {

    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public String orgName;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                orgName = (String) value;
                break;
        }
    }
}
