package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of OrgEmpPermissionObject, decoded field by field.
 */
public final class OrgEmpPermissionModel implements Marshal {

    @FieldId(1)
    public Boolean canEdit;

    @FieldId(2)
    public Boolean open;

    @FieldId(3)
    public Integer permissionType;

    @FieldId(4)
    public List permits;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                canEdit = (Boolean) value;
                break;
            case 2:
                open = (Boolean) value;
                break;
            case 3:
                permissionType = (Integer) value;
                break;
            case 4:
                permits = (List) value;
                break;
        }
    }
}
