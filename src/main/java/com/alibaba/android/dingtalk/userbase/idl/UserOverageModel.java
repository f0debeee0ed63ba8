package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of UserOverageObject, decoded field by field.
 */
public final class UserOverageModel implements Marshal {

    @FieldId(1)
    public Long callMins;

    @FieldId(2)
    public Integer dingTimes;

    @FieldId(3)
    public Integer userRightsLevel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                callMins = (Long) value;
                break;
            case 2:
                dingTimes = (Integer) value;
                break;
            case 3:
                userRightsLevel = (Integer) value;
                break;
        }
    }
}
