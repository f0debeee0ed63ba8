package com.alibaba.android.tangle.sdk.platform.network;

/**
 * Asks for the latest content of the container an app knows under its own (external) id.
 */
public final class GetLatestContainerContentRequest {

    public String externalContainerId;
    public String appId;

    public GetLatestContainerContentRequest() {
        super();
    }

    public GetLatestContainerContentRequest(String externalContainerId, String appId) {
        this.externalContainerId = externalContainerId;
        this.appId = appId;
    }

    public String getExternalContainerId() {
        return this.externalContainerId;
    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public String toString() {
        return "GetLatestContainerContentRequest{externalContainerId=" + externalContainerId + ",appId=" + appId + "}";
    }
}
