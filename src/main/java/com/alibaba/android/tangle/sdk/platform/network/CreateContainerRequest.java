/*
 * Holds the inputs for creating a container: the caller's external container id and app id.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class CreateContainerRequest {

    public String externalContainerId;              // external container id
    public String appId;                            // external app id

    public CreateContainerRequest(String externalContainerId, String appId) {
        this.externalContainerId = externalContainerId;
        this.appId = appId;
    }

    /**
     * Leaves both fields null until they are assigned.
     */
    public CreateContainerRequest() { }

    public String getExternalContainerId() {
        return this.externalContainerId;
    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public String toString() {
        return "CreateContainerRequest{" +
                "externalContainerId=" + externalContainerId +
                ",appId=" + appId +
                "}";
    }
}
