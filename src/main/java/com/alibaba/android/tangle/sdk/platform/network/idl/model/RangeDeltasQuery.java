package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks for the deltas of a container between two revisions.
 */
public final class RangeDeltasQuery implements Marshal {

    @FieldId(1)
    public String containerId;

    @FieldId(2)
    public Integer limit;

    @FieldId(3)
    public Integer startRevision;

    @FieldId(4)
    public Integer endRevision;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                containerId = (String) value;
                break;
            case 2:
                limit = (Integer) value;
                break;
            case 3:
                startRevision = (Integer) value;
                break;
            case 4:
                endRevision = (Integer) value;
                break;
        }
    }
}
