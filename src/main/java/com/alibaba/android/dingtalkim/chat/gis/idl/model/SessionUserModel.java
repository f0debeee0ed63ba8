package com.alibaba.android.dingtalkim.chat.gis.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The current user in a session, with the position that they join or upload. */
public final class SessionUserModel implements Marshal {

    @FieldId(1)
    public String sessionId;

    @FieldId(2)
    public RLSLocationModel userLocation;

    @FieldId(3)
    public String cid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                sessionId = (String) value;
                break;
            case 2:
                userLocation = (RLSLocationModel) value;
                break;
            case 3:
                cid = (String) value;
                break;
        }
    }
}
