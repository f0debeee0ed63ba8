/*
 * Holds one member's read and click status for a message. decode fills it from decoded fields,
 * where ids 1 to 4 match the FieldId annotations and each value is cast to that field's type.
 */
package com.alibaba.taurus.im.rpc.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class MessageMemberStatus implements Marshal{

    @FieldId(1) 
    public String uid;

    @FieldId(2) 
    public String messageId;

    @FieldId(3) 
    public Integer readStatus;

    @FieldId(4) 
    public Integer clickStatus;

    @Override
    public void decode(int fieldId, Object value) {
        // Any field id other than 1 to 4 falls through the switch and is ignored, which leaves the
        // fields unchanged.
        switch(fieldId) {
            case 1:
                this.uid = (String) value;
                break;
            case 2:
                this.messageId = (String) value;
                break;
            case 3:
                this.readStatus = (Integer) value;
                break;
            case 4:
                this.clickStatus = (Integer) value;
                break;
        }
    }
}
