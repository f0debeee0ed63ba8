package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A snapshot to store for a container on top of baseVersion.
 */
public final class CommitSnapshotParam implements Marshal {

    @FieldId(1)
    public String containerId;

    @FieldId(2)
    public Integer baseVersion;

    @FieldId(3)
    public String payload;

    @FieldId(4)
    public String storageKey;

    @FieldId(5)
    public Integer storageType;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                containerId = (String) value;
                break;
            case 2:
                baseVersion = (Integer) value;
                break;
            case 3:
                payload = (String) value;
                break;
            case 4:
                storageKey = (String) value;
                break;
            case 5:
                storageType = (Integer) value;
                break;
        }
    }
}
