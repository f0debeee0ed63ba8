/*
 * Holds the DeltaModel list delivered to GetRangeDeltasCallback.onSuccess, together with a boolean
 * hasMore flag. The flag is false unless the caller sets it.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.ArrayList;

public final class GetRangeDeltasResponse {
    /**
     * The list is stored by reference, so later changes to the caller's list are visible here.
     */
    public ArrayList<DeltaModel> deltas;
    public boolean hasMore = false;

    /**
     * This constructor leaves deltas null and hasMore false.
     */
    public GetRangeDeltasResponse() {
    }

    public GetRangeDeltasResponse(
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
        return "GetRangeDeltasResponse{" +
                "deltas=" + deltas +
                "," + "hasMore=" + hasMore +
                "}";
    }
}
