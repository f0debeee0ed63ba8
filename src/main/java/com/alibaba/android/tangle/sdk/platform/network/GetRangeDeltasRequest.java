package com.alibaba.android.tangle.sdk.platform.network;

/**
 * Asks for up to limit deltas of a container between two revisions.
 */
public final class GetRangeDeltasRequest {

    public String containerId;
    public long startRevision = 0L;
    public long endRevision = 0L;
    public int limit = 0;

    public GetRangeDeltasRequest() {
        super();
    }

    public GetRangeDeltasRequest(String containerId, long startRevision, long endRevision, int limit) {
        this.containerId = containerId;
        this.startRevision = startRevision;
        this.endRevision = endRevision;
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "GetRangeDeltasRequest{containerId=" + containerId + ",startRevision=" + startRevision
                + ",endRevision=" + endRevision + ",limit=" + limit + "}";
    }
}
