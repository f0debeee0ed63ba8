package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * The deltas between two revisions, and whether more follow.
 */
public final class RangeDeltasResponse implements Marshal {

    @FieldId(1)
    public List<DeltaModel> deltas;

    @FieldId(2)
    public Boolean hasMore;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                deltas = (List<DeltaModel>) value;
                break;
            case 2:
                hasMore = (Boolean) value;
                break;
        }
    }
}
