package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A request to record a visit to a colleague's profile.
 */
public final class VisitRecordRequestModel implements Marshal {

    @FieldId(1)
    public String corpId;

    @FieldId(2)
    public String ownerStaffId;

    @FieldId(3)
    public String targetStaffId;

    @FieldId(4)
    public String targetName;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                corpId = (String) value;
                break;
            case 2:
                ownerStaffId = (String) value;
                break;
            case 3:
                targetStaffId = (String) value;
                break;
            case 4:
                targetName = (String) value;
                break;
        }
    }
}
