package com.alibaba.android.dingtalkim.chat.gis.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One user's position in a location-sharing session. */
public final class UserLocationModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public RLSLocationModel location;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                location = (RLSLocationModel) value;
                break;
        }
    }
}
