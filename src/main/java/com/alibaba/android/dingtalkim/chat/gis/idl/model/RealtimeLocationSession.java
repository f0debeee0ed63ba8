package com.alibaba.android.dingtalkim.chat.gis.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** A location-sharing session of a conversation: the users sharing and the data version. */
public final class RealtimeLocationSession implements Marshal {

    @FieldId(1)
    public String sessionId;

    @FieldId(2)
    public String cid;

    @FieldId(3)
    public List<UserLocationModel> userLocations;

    @FieldId(4)
    public Long dataVersion;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                sessionId = (String) value;
                break;
            case 2:
                cid = (String) value;
                break;
            case 3:
                userLocations = (List) value;
                break;
            case 4:
                dataVersion = (Long) value;
                break;
        }
    }
}
