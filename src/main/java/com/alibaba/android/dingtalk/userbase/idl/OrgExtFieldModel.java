package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A custom field that an organization defines for its employees.
 */
public final class OrgExtFieldModel implements Marshal {

    @FieldId(1)
    public String itemKey;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                itemKey = (String) value;
                break;
        }
    }
}
