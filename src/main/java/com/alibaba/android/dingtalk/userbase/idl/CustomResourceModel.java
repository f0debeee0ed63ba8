package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of CustomResourceObject, decoded field by field.
 */
public final class CustomResourceModel implements Marshal {

    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String domainId;

    @FieldId(3)
    public String id;

    @FieldId(4)
    public String type;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                domain = (String) value;
                break;
            case 2:
                domainId = (String) value;
                break;
            case 3:
                id = (String) value;
                break;
            case 4:
                type = (String) value;
                break;
        }
    }
}
