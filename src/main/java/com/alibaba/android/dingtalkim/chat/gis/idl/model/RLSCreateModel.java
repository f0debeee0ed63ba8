package com.alibaba.android.dingtalkim.chat.gis.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Starts a location-sharing session in a conversation from the creator's position. */
public final class RLSCreateModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public RLSLocationModel location;

    @FieldId(3)
    public String previewMediaId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                location = (RLSLocationModel) value;
                break;
            case 3:
                previewMediaId = (String) value;
                break;
        }
    }
}
