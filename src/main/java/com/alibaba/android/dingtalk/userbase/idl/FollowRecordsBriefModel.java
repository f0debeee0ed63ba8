package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.Date;

/**
 * Wire form of FollowRecordsBriefObject, decoded field by field.
 */
public final class FollowRecordsBriefModel implements Marshal {

    @FieldId(1)
    public Date lastRecordDate;

    @FieldId(2)
    public Integer totalCount;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                lastRecordDate = (Date) value;
                break;
            case 2:
                totalCount = (Integer) value;
                break;
        }
    }
}
