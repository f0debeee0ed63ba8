package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgResourcePermiObject, decoded field by field.
 */
public final class OrgResourcePermission implements Marshal {

    @FieldId(1)
    public CustomResourceModel customResourceModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                customResourceModel = (CustomResourceModel) value;
                break;
        }
    }
}
