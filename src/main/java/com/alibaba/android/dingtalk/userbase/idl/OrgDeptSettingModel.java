package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The group settings of a department.
 */
public final class OrgDeptSettingModel implements Marshal {

    @FieldId(1)
    public Boolean autoAddInGroup;

    @FieldId(2)
    public Boolean groupCreated;

    @FieldId(3)
    public Boolean includeSubDeptInGroup;

    @FieldId(4)
    public Boolean isCcpParentDept;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                autoAddInGroup = (Boolean) value;
                break;
            case 2:
                groupCreated = (Boolean) value;
                break;
            case 3:
                includeSubDeptInGroup = (Boolean) value;
                break;
            case 4:
                isCcpParentDept = (Boolean) value;
                break;
        }
    }
}
