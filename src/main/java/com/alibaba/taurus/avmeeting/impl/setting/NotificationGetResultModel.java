/*
 * Result of reading a notification setting: decode stores field 1 as the sign byte and ignores
 * every other field id.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class NotificationGetResultModel implements Marshal {
    @FieldId(1)
    public byte sign; //返回的信息

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                sign = (byte)o;
                break;
        }
    }
}
