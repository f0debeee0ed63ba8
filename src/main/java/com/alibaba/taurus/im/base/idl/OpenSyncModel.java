/*
 * Holds a topic and its data string, decoded from an IDL message by field number.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class OpenSyncModel implements Marshal {

    /**
     * 主题
     */
    @FieldId(1)
    public String topic;
    /**
     * 数据
     */
    @FieldId(2)
    public String data;


    @Override
    public void decode(int index, Object value) {
        // Unknown numbers are skipped. Both fields expect String values, and any other type throws
        // ClassCastException.
        switch (index) {
            case 1:
                topic = (String) value;
                break;
            case 2:
                data = (String) value;
                break;
            default:
                break;
        }
    }

}
