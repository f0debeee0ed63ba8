package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A position of an employee: the department and title, and whether it is the main one.
 */
public final class OrgPositionModel implements Marshal {

    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public Long deptId;

    @FieldId(3)
    public String staffId;

    @FieldId(4)
    public Boolean isMain;

    @FieldId(5)
    public String title;

    @FieldId(6)
    public String workStation;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                deptId = (Long) value;
                break;
            case 3:
                staffId = (String) value;
                break;
            case 4:
                isMain = (Boolean) value;
                break;
            case 5:
                title = (String) value;
                break;
            case 6:
                workStation = (String) value;
                break;
        }
    }
}
