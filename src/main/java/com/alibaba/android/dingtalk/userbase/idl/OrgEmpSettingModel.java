package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of OrgEmpSettingObject, decoded field by field.
 */
public final class OrgEmpSettingModel implements Marshal {

    @FieldId(1)
    public Boolean customizedPortal;

    @FieldId(2)
    public Boolean memberView;

    @FieldId(3)
    public Boolean mobileHide;

    @FieldId(4)
    public Boolean shareMobile;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                customizedPortal = (Boolean) value;
                break;
            case 2:
                memberView = (Boolean) value;
                break;
            case 3:
                mobileHide = (Boolean) value;
                break;
            case 4:
                shareMobile = (Boolean) value;
                break;
        }
    }
}
