/*
 * Converts a range-deltas service response into this holder via fromResponse, then into the SDK's
 * GetRangeDeltasResponse via toResponse. It carries the delta list and the hasMore flag. Each
 * delta passes through DeltaObject's fromModel and toTangleModel, and null results or entries are
 * dropped at both steps.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.network.GetRangeDeltasResponse;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.DeltaModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.RangeDeltasResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取指定版本范围增量数据响应结果
 */
public class RangeDeltasResponseObject {

    /**
     * Null when the response carried no deltas; toResponse treats that as an empty list.
     */
    private List<DeltaObject> deltas;
    // 增量是否还有未拉取的数据
    private boolean hasMore;

    /**
     * Returns null only for a null response. An empty delta list leaves deltas null, while hasMore
     * is still converted.
     */
    public static RangeDeltasResponseObject fromResponse(RangeDeltasResponse response) {
        if (response == null) {
            return null;
        }
        RangeDeltasResponseObject responseObject = new RangeDeltasResponseObject();
        responseObject.hasMore = ConvertVoUtil.toBoolean(response.hasMore);
        if (!CollectionUtils.isEmpty(response.deltas)) {
            responseObject.deltas = new ArrayList<>(response.deltas.size());
            for (DeltaModel model : response.deltas) {
                DeltaObject object = DeltaObject.fromModel(model);
                if (object != null) {
                    responseObject.deltas.add(object);
                }
            }
        }
        return responseObject;
    }

    public GetRangeDeltasResponse toResponse() {
        ArrayList<com.alibaba.android.tangle.sdk.platform.network.DeltaModel> deltaModels = new ArrayList<>();
        if (!CollectionUtils.isEmpty(deltas)){
            for (DeltaObject item : deltas){
                if (item == null){
                    continue;
                }
                deltaModels.add(item.toTangleModel());
            }
        }
        // The delta list handed over is never null; it is empty when no deltas survive conversion.
        return new GetRangeDeltasResponse(deltaModels, hasMore);
    }

    @Override
    public String toString() {
        return "RangeDeltasResponseObject{" +
            "deltas=" + deltas +
            ", hasMore=" + hasMore +
            '}';
    }
}
