package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.network.ContainerMetaModel;
import com.alibaba.android.tangle.sdk.platform.network.ContainerStatus;

/**
 * A container's meta data from the server, turned into the SDK's ContainerMetaModel. An unknown
 * status reads as LIVED.
 */
public class ContainerMetaObject {

    private String containerId;
    private ContainerStatus status;
    private String appId;
    private String externalContainerId;

    public static ContainerMetaObject fromModel(com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerMetaModel model) {
        if (model == null) {
            return null;
        }
        ContainerMetaObject object = new ContainerMetaObject();
        object.containerId = model.containerId;
        object.status = ContainerStatus.forValue(ConvertVoUtil.toInt(model.status));
        object.appId = model.appId;
        object.externalContainerId = model.externalContainerId;
        return object;
    }

    public ContainerMetaModel toTangleModel() {
        return new ContainerMetaModel(containerId, status, appId, externalContainerId);
    }

    @Override
    public String toString() {
        return "ContainerMetaObject{containerId=" + containerId + ", status=" + status + ", appId=" + appId
                + ", externalContainerId=" + externalContainerId + '}';
    }
}
