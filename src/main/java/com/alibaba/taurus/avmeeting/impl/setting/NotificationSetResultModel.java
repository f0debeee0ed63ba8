/*
 * Result of saving a notification setting, filled by decode from field ids: 1 becomes the integer
 * error code, 2 the error message, and other ids are ignored.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class NotificationSetResultModel implements Marshal {
    @FieldId(1)
    public Integer errCode; //错误码

    @FieldId(2)
    public String errMsg; //错误消息


    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                errCode = (Integer)o;
                break;
            case 2:
                errMsg = (String) o;
                break;
        }
    }
}
