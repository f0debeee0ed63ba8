package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Names the container an app knows under its own id, to create or fetch it.
 */
public final class CreateCollabContainerParam implements Marshal {

    @FieldId(1)
    public String externalContainerId;

    @FieldId(2)
    public String appId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                externalContainerId = (String) value;
                break;
            case 2:
                appId = (String) value;
                break;
        }
    }
}
