/*
 * Builds the RangeDeltasQuery for fetching deltas between two revisions from a
 * GetRangeDeltasRequest held since construction.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.tangle.sdk.platform.network.GetRangeDeltasRequest;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.RangeDeltasQuery;

/**
 * 拉取增量请求参数
 */
public class RangeDeltasQueryObject {

    private GetRangeDeltasRequest request;

    public RangeDeltasQueryObject(GetRangeDeltasRequest request) {
        this.request = request;
    }

    public RangeDeltasQuery toQuery() {
        RangeDeltasQuery query = new RangeDeltasQuery();
        query.containerId = request.containerId;
        query.limit = request.limit;
        // Both revisions are narrowed from long to int by cast, so values beyond int range wrap.
        query.startRevision = (int) request.startRevision;
        query.endRevision = (int) request.endRevision;
        return query;
    }

    @Override
    public String toString() {
        // Prints the wrapped request under the label mQuery.
        return "RangeDeltasQueryObject{" +
            "mQuery=" + request +
            '}';
    }
}
