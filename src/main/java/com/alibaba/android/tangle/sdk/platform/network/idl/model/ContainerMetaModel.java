package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A container's identity and status as the server sends it.
 */
public final class ContainerMetaModel implements Marshal {

    @FieldId(1)
    public String containerId;

    @FieldId(2)
    public Integer status;

    @FieldId(3)
    public String appId;

    @FieldId(4)
    public String externalContainerId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                containerId = (String) value;
                break;
            case 2:
                status = (Integer) value;
                break;
            case 3:
                appId = (String) value;
                break;
            case 4:
                externalContainerId = (String) value;
                break;
        }
    }
}
