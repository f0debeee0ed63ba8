package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks for a container's latest content.
 */
public final class LatestContainerContentQuery implements Marshal {

    @FieldId(1)
    public String containerId;

    @FieldId(2)
    public Integer limit;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                containerId = (String) value;
                break;
            case 2:
                limit = (Integer) value;
                break;
        }
    }
}
