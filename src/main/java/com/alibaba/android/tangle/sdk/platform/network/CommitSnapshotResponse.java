package com.alibaba.android.tangle.sdk.platform.network;

/**
 * The answer to a committed snapshot; success carries no data.
 */
public final class CommitSnapshotResponse {

    public CommitSnapshotResponse() {
        super();
    }

    @Override
    public String toString() {
        return "CommitSnapshotResponse{}";
    }
}
