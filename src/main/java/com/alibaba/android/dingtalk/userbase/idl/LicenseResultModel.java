package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One licence agreement and whether it is shown.
 */
public final class LicenseResultModel implements Marshal {

    @FieldId(1)
    public String key;

    @FieldId(2)
    public Boolean visible;

    @FieldId(3)
    public String allianceCode;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                key = (String) value;
                break;
            case 2:
                visible = (Boolean) value;
                break;
            case 3:
                allianceCode = (String) value;
                break;
        }
    }
}
