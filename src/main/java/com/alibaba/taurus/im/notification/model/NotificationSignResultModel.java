/*
 * Decoded result of a notification sign request, holding an error code and message by field id.
 */
package com.alibaba.taurus.im.notification.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class NotificationSignResultModel implements Marshal {

    @FieldId(1)
    public Integer errCode;
    @FieldId(2)
    public String errMsg;

    @Override
    public void decode(int i, Object o) {
        // Ids other than 1 and 2 are ignored. Missing fields stay null, so check errCode for null
        // before unboxing.
        switch (i) {
            case 1:
                errCode = (Integer) o;
                break;
            case 2:
                errMsg = (String) o;
                break;
        }
    }
}
