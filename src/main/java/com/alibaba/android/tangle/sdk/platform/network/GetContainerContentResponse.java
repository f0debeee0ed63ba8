/*
 * Wraps the container content that a content fetch returns; the no-arg constructor leaves it null.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class GetContainerContentResponse {

    public ContainerContentModel containerContent;

    public GetContainerContentResponse(ContainerContentModel containerContent) {
        this.containerContent = containerContent;
    }

    public GetContainerContentResponse() {}


    public ContainerContentModel getContainerContent() {
        return this.containerContent;
    }

    @Override
    public String toString() {
        return "GetContainerContentResponse{" +
                "containerContent=" + containerContent +
                "}";
    }
}
