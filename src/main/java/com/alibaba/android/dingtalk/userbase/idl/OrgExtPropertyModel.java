package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The value of a custom employee field.
 */
public final class OrgExtPropertyModel implements Marshal {

    @FieldId(1)
    public String itemName;

    @FieldId(2)
    public String itemValue;

    @FieldId(3)
    public OrgExtFieldModel orgExtFieldModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                itemName = (String) value;
                break;
            case 2:
                itemValue = (String) value;
                break;
            case 3:
                orgExtFieldModel = (OrgExtFieldModel) value;
                break;
        }
    }
}
