/*
 * Holds a DeltaModel list and a boolean hasMore flag. It has the same shape as
 * GetRangeDeltasResponse, but it is a separate type. The flag defaults to false.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.ArrayList;

public final class RangeDeltasResponse {
    /**
     * The list is kept by reference, not copied, so the caller's later edits show through.
     */
    public ArrayList<DeltaModel> deltas;
    public boolean hasMore = false;

    /**
     * This constructor leaves deltas null and hasMore false.
     */
    public RangeDeltasResponse() {
    }

    public RangeDeltasResponse(
            ArrayList<DeltaModel> deltas,
            boolean hasMore) {
        this.deltas = deltas;
        this.hasMore = hasMore;
    }

    public ArrayList<DeltaModel> getDeltas() {
        return deltas;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "RangeDeltasResponse{" +
                "deltas=" + deltas +
                "," + "hasMore=" + hasMore +
                "}";
    }
}
