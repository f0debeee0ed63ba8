/*
 * Wraps the metadata of a newly created container; the no-arg constructor leaves it null.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class CreateContainerResponse {

    public ContainerMetaModel containerMeta;

    public CreateContainerResponse(ContainerMetaModel containerMeta) {
        this.containerMeta = containerMeta;
    }

    public CreateContainerResponse() {}

    public ContainerMetaModel getContainerMeta() {
        return this.containerMeta;
    }

    @Override
    public String toString() {
        return "CreateContainerResponse{" +
                "containerMeta=" + containerMeta +
                "}";
    }
}
