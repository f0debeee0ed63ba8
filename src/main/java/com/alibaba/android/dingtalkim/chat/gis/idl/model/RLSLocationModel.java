package com.alibaba.android.dingtalkim.chat.gis.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Latitude, longitude and bearing (0 to 360) of one shared position, as strings. */
public final class RLSLocationModel implements Marshal {

    @FieldId(1)
    public String latitude;

    @FieldId(2)
    public String longitude;

    @FieldId(3)
    public String toward;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                latitude = (String) value;
                break;
            case 2:
                longitude = (String) value;
                break;
            case 3:
                toward = (String) value;
                break;
        }
    }
}
