/*
 * Holds a config payload and its channel as read from an IDL message; decode routes each field
 * number to the matching field.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class ConfigModel implements Marshal {

    /**
     * 所有配置内容
     */
    @FieldId(1)
    public String payload;

    /**
     * 业务标识符
     */
    @FieldId(2)
    public String bizChannel;


    @Override
    public void decode(int index, Object value) {
        // Numbers other than 1 and 2 are ignored. A value that is not a String throws
        // ClassCastException.
        switch (index) {
            case 1:
                payload = (String) value;
                break;
            case 2:
                bizChannel = (String)value;
                break;
            default:
                break;
        }
    }

}
