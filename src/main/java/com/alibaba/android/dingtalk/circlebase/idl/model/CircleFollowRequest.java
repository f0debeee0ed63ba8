/*
 * Request model for following a user in the circle feature, with a uid, state code, mobile number
 * and uid cipher, filled field by field through decode.
 */
package com.alibaba.android.dingtalk.circlebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class CircleFollowRequest implements Marshal{

    @FieldId(value = 1)
    public Long uid;

    @FieldId(value = 2)
    public String stateCode;

    @FieldId(value = 3)
    public String mobile;

    @FieldId(value = 4)
    public String uidCipher;


    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
        case 1:
            uid = (Long) value;
            break;

        case 2:
            stateCode = (String) value;
            break;

        case 3:
            mobile = (String) value;
            break;

        case 4:
            uidCipher = (String) value;
            break;
        }
    }

}
