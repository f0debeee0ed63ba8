package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgRelationObject, decoded field by field.
 */
public final class OrgRelationModel implements Marshal {

    @FieldId(1)
    public Boolean isCustomerContact;

    @FieldId(2)
    public Boolean isInExternalContact;

    @FieldId(3)
    public Boolean isReverseExternalContact;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                isCustomerContact = (Boolean) value;
                break;
            case 2:
                isInExternalContact = (Boolean) value;
                break;
            case 3:
                isReverseExternalContact = (Boolean) value;
                break;
        }
    }
}
