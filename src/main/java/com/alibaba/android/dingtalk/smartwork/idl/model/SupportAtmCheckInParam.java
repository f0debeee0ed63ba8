package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks whether attendance check-in is offered for a scene and outer id; owner tells whether the
 * user owns it, from where the request comes.
 */
public final class SupportAtmCheckInParam implements Marshal {

    @FieldId(1)
    public String scene;

    @FieldId(2)
    public String outerId;

    @FieldId(3)
    public Boolean owner;

    @FieldId(4)
    public String from;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                scene = (String) value;
                break;
            case 2:
                outerId = (String) value;
                break;
            case 3:
                owner = (Boolean) value;
                break;
            case 4:
                from = (String) value;
                break;
        }
    }
}
