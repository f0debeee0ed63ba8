package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of AlipayCertifyInfoObject, decoded field by field.
 */
public final class AlipayCertifyInfoModel implements Marshal {

    @FieldId(1)
    public String certName;

    @FieldId(2)
    public String certNo;

    @FieldId(3)
    public Boolean isCertified;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                certName = (String) value;
                break;
            case 2:
                certNo = (String) value;
                break;
            case 3:
                isCertified = (Boolean) value;
                break;
        }
    }
}
