package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgPermissionObject, decoded field by field.
 */
public final class OrgPermissionModel implements Marshal {

    @FieldId(1)
    public Boolean canManager;

    @FieldId(2)
    public String unableClickReason;

    @FieldId(3)
    public String unableSelectReason;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                canManager = (Boolean) value;
                break;
            case 2:
                unableClickReason = (String) value;
                break;
            case 3:
                unableSelectReason = (String) value;
                break;
        }
    }
}
