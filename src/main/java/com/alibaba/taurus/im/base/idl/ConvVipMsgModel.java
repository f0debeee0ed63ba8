/*
 * Holds an event name and its timestamp, filled field by field through decode by field number.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ConvVipMsgModel implements Marshal {

    /**
     * 事件名
     */
    @FieldId(1)
    public String event;
    @FieldId(2)
    public long timestamp;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                event = (String) value;
                break;
            case 2:
                // Casting Object to long needs a boxed Long, so an Integer value throws
                // ClassCastException and null throws NullPointerException.
                timestamp = (long) value;
                break;
            default:
                break;
        }
    }
}
