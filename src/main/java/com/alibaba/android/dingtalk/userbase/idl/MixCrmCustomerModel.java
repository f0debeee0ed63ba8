package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of MixCrmCustomerObject, decoded field by field.
 */
public final class MixCrmCustomerModel implements Marshal {

    @FieldId(1)
    public Boolean crmEnabled;

    @FieldId(2)
    public Boolean isCustomer;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                crmEnabled = (Boolean) value;
                break;
            case 2:
                isCustomer = (Boolean) value;
                break;
        }
    }
}
