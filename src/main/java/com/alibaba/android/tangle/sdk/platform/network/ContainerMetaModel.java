/*
 * Describes a container: its id, lifecycle status, app id and external container id. It is used as
 * the container field of the content model and of the create-container response.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class ContainerMetaModel {

    public String containerId;                      // container unique id
    /**
     * Both constructors start from LIVED.
     */
    public ContainerStatus status = ContainerStatus.LIVED;   // container's current status
    public String appId;
    public String externalContainerId;

    /**
     * public init
     */
    public ContainerMetaModel() {
        super();
    }

    public ContainerMetaModel(String containerId,
                              ContainerStatus status,
                              String appId,
                              String externalContainerId) {
        this.containerId = containerId;
        // A null status keeps LIVED, so the full constructor never stores null.
        if (status != null) {
            this.status = status;
        }
        this.appId = appId;
        this.externalContainerId = externalContainerId;
    }

    public String getContainerId() {
        return this.containerId;
    }

    public ContainerStatus getStatus() {
        return this.status;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getExternalContainerId() {
        return this.externalContainerId;
    }

    @Override
    public String toString() {
        return "ContainerMetaModel{" +
                "containerId=" + containerId +
                ",status=" + status +
                ",appId=" + appId +
                ",externalContainerId=" + externalContainerId +
                "}";
    }
}
