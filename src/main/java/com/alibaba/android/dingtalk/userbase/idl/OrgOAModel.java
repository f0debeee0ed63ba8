package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgOAObject, decoded field by field.
 */
public final class OrgOAModel implements Marshal {

    @FieldId(1)
    public String iconMediaId;

    @FieldId(2)
    public String title;

    @FieldId(3)
    public String url;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                iconMediaId = (String) value;
                break;
            case 2:
                title = (String) value;
                break;
            case 3:
                url = (String) value;
                break;
        }
    }
}
