/*
 * Carries the two string inputs of a get-or-create container content call: an external container
 * id and an app id. The fields are public and mutable, the getters return them as stored, and
 * toString prints a null field as null.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class GetOrCreateContainerContentRequest {
    public String externalContainerId;
    public String appId;

    public GetOrCreateContainerContentRequest(
            String externalContainerId,
            String appId) {
        this.externalContainerId = externalContainerId;
        this.appId = appId;
    }

    /**
     * This constructor leaves both ids null until the public fields are assigned.
     */
    public GetOrCreateContainerContentRequest() {
    }

    public String getExternalContainerId() {
        return externalContainerId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "GetOrCreateContainerContentRequest{" +
                "externalContainerId=" + externalContainerId +
                "," + "appId=" + appId +
                "}";
    }
}
