package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A container's snapshot as the server sends it.
 */
public final class SnapshotModel implements Marshal {

    @FieldId(1)
    public String payload;

    @FieldId(2)
    public Integer revision;

    @FieldId(3)
    public String storageKey;

    @FieldId(4)
    public Integer storageType;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                payload = (String) value;
                break;
            case 2:
                revision = (Integer) value;
                break;
            case 3:
                storageKey = (String) value;
                break;
            case 4:
                storageType = (Integer) value;
                break;
        }
    }
}
