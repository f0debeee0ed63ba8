/*
 * Wraps the single ContainerContentModel that GetOrCreateContainerContentCallback.onSuccess
 * receives. The getter returns the stored reference itself, not a copy.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class GetOrCreateContainerContentResponse {
    public ContainerContentModel containerContent;

    public GetOrCreateContainerContentResponse(
            ContainerContentModel containerContent) {
        this.containerContent = containerContent;
    }

    /**
     * This constructor leaves containerContent null, which toString shows as
     * containerContent=null.
     */
    public GetOrCreateContainerContentResponse() {
    }

    public ContainerContentModel getContainerContent() {
        return containerContent;
    }

    @Override
    public String toString() {
        return "GetOrCreateContainerContentResponse{" +
                "containerContent=" + containerContent +
                "}";
    }
}
