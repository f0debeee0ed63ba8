package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgDirectoryEntryObject, decoded field by field.
 */
public final class OrgDirectoryEntryModel implements Marshal {

    @FieldId(1)
    public String actionUrl;

    @FieldId(2)
    public String code;

    @FieldId(3)
    public String iconMediaId;

    @FieldId(4)
    public String name;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                actionUrl = (String) value;
                break;
            case 2:
                code = (String) value;
                break;
            case 3:
                iconMediaId = (String) value;
                break;
            case 4:
                name = (String) value;
                break;
        }
    }
}
