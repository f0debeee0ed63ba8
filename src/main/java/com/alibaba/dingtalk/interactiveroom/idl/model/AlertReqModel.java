package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The study room alert request.
 */
public final class AlertReqModel implements Marshal {

    @FieldId(1)
    public String roomEntityId;

    @FieldId(2)
    public String roomId;

    @FieldId(3)
    public String apnBiz;

    @FieldId(4)
    public String rpcUuid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                roomEntityId = (String) value;
                break;
            case 2:
                roomId = (String) value;
                break;
            case 3:
                apnBiz = (String) value;
                break;
            case 4:
                rpcUuid = (String) value;
                break;
        }
    }
}
