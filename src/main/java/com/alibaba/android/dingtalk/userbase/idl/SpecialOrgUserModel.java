package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of SpecialOrgUserObject, decoded field by field.
 */
public final class SpecialOrgUserModel implements Marshal {

    @FieldId(1)
    public Boolean groupOrgFlow;

    @FieldId(2)
    public Long uid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                groupOrgFlow = (Boolean) value;
                break;
            case 2:
                uid = (Long) value;
                break;
        }
    }
}
