package com.alibaba.android.tangle.sdk.platform.network;

/**
 * Asks for a container's content from a revision on, with at most limit deltas.
 */
public final class GetContainerContentRequest {

    public String containerId;
    public long revision = 0L;
    public int limit = 0;

    public GetContainerContentRequest() {
        super();
    }

    public GetContainerContentRequest(String containerId, long revision, int limit) {
        this.containerId = containerId;
        this.revision = revision;
        this.limit = limit;
    }

    public String getContainerId() {
        return this.containerId;
    }

    public long getRevision() {
        return this.revision;
    }

    @Override
    public String toString() {
        return "GetContainerContentRequest{containerId=" + containerId + ",revision=" + revision + ",limit=" + limit + "}";
    }
}
