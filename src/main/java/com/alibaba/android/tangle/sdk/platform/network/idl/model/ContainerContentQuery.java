package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks for a container's content from a revision on.
 */
public final class ContainerContentQuery implements Marshal {

    @FieldId(1)
    public String containerId;

    @FieldId(2)
    public Integer revision;

    @FieldId(3)
    public Integer limit;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                containerId = (String) value;
                break;
            case 2:
                revision = (Integer) value;
                break;
            case 3:
                limit = (Integer) value;
                break;
        }
    }
}
