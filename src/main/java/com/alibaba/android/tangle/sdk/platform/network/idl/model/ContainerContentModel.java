package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * A container's snapshot, the deltas after it and its meta data.
 */
public final class ContainerContentModel implements Marshal {

    @FieldId(1)
    public SnapshotModel snapshot;

    @FieldId(2)
    public List<DeltaModel> deltas;

    @FieldId(3)
    public Boolean hasMore;

    @FieldId(4)
    public ContainerMetaModel meta;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                snapshot = (SnapshotModel) value;
                break;
            case 2:
                deltas = (List<DeltaModel>) value;
                break;
            case 3:
                hasMore = (Boolean) value;
                break;
            case 4:
                meta = (ContainerMetaModel) value;
                break;
        }
    }
}
