package com.alibaba.android.tangle.sdk.platform.storage;

/**
 * Ties a container's id to the app and the app's own (external) id for it, so the container can
 * be found again by either.
 */
public final class ContainerContentMeta {

    public String containerId;
    public String appId;
    public String externalContainerId;

    public ContainerContentMeta() {
    }

    public ContainerContentMeta(String containerId, String appId, String externalContainerId) {
        this.containerId = containerId;
        this.appId = appId;
        this.externalContainerId = externalContainerId;
    }

    @Override
    public String toString() {
        return "ContainerContentMeta{containerId=" + containerId + ",appId=" + appId
                + ",externalContainerId=" + externalContainerId + "}";
    }
}
