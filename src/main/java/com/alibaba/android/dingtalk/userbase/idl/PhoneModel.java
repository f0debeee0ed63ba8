package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A phone number with its country code.
 */
public final class PhoneModel implements Marshal {

    @FieldId(1)
    public String countryCode;

    @FieldId(2)
    public String phoneNumber;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                countryCode = (String) value;
                break;
            case 2:
                phoneNumber = (String) value;
                break;
        }
    }
}
