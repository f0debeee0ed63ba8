package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One change of a container as the server sends it.
 */
public final class DeltaModel implements Marshal {

    @FieldId(1)
    public String guid;

    @FieldId(2)
    public String payload;

    @FieldId(3)
    public Integer revision;

    @FieldId(4)
    public String storageKey;

    @FieldId(5)
    public Integer storageType;

    @FieldId(6)
    public Integer cdsType;

    @FieldId(7)
    public String cdsId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                guid = (String) value;
                break;
            case 2:
                payload = (String) value;
                break;
            case 3:
                revision = (Integer) value;
                break;
            case 4:
                storageKey = (String) value;
                break;
            case 5:
                storageType = (Integer) value;
                break;
            case 6:
                cdsType = (Integer) value;
                break;
            case 7:
                cdsId = (String) value;
                break;
        }
    }
}
