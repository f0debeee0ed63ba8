/*
 * Wraps the content returned for a latest-content request, in the same shape as the plain content
 * response; it may be null after the no-arg constructor.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class GetLatestContainerContentResponse {

    public ContainerContentModel containerContent;

    public GetLatestContainerContentResponse(ContainerContentModel containerContent) {
        this.containerContent = containerContent;
    }

    public GetLatestContainerContentResponse() { }

    public ContainerContentModel getContainerContent() {
        return this.containerContent;
    }

    @Override
    public String toString() {
        return "GetLatestContainerContentResponse{" +
                "containerContent=" + containerContent +
                "}";
    }
}
