/*
 * Converts a container content response model into this holder, then into the SDK's own
 * ContainerContentModel, carrying a snapshot, a delta list, a hasMore flag and metadata. fromModel
 * builds the object from the network model, and toTangleModel produces the SDK model from it. Each
 * nested part is converted by its own object's matching methods. Null deltas are filtered out on
 * the way in and again on the way out.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerContentModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.DeltaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器的快照和增量内容
 */
public class ContainerContentObject {

    // 当前的快照
    private SnapshotObject snapshot;
    /**
     * Null rather than empty when the model carried no deltas; toTangleModel and toString both
     * allow for that.
     */
    private List<DeltaObject> deltas;
    // 增量列表是否还有未拉取的数据
    private boolean hasMore;
    // 元数据信息
    private ContainerMetaObject meta;

    /**
     * Returns null for a null model. Deltas whose conversion returns null are dropped, so three
     * model deltas with one unconvertible yield two.
     */
    public static ContainerContentObject fromModel(ContainerContentModel model) {
        if (model == null) {
            return null;
        }

        ContainerContentObject object = new ContainerContentObject();
        object.snapshot = SnapshotObject.fromModel(model.snapshot);
        if (!CollectionUtils.isEmpty(model.deltas)) {
            object.deltas = new ArrayList<>(model.deltas.size());
            for (DeltaModel delta : model.deltas) {
                DeltaObject deltaObject = DeltaObject.fromModel(delta);
                if (deltaObject != null) {
                    object.deltas.add(deltaObject);
                }
            }
        }
        object.hasMore = ConvertVoUtil.toBoolean(model.hasMore);
        object.meta = ContainerMetaObject.fromModel(model.meta);
        return object;
    }

    public com.alibaba.android.tangle.sdk.platform.network.ContainerContentModel toTangleModel() {
        com.alibaba.android.tangle.sdk.platform.network.ContainerContentModel model = new com.alibaba.android.tangle.sdk.platform.network.ContainerContentModel();
        model.hasMore = hasMore;
        if (snapshot != null) {
            model.snapshot = snapshot.toTangleModel();
        }
        // The output list is always created, so callers get an empty list rather than null when
        // there are no deltas.
        model.deltas = new ArrayList<>();
        if (!CollectionUtils.isEmpty(deltas)){
            TraceUtils.logInfo("[ContainerContentObject] toTangleModel size=", String.valueOf(deltas.size()));
            for (DeltaObject item : deltas) {
                if (item == null) {
                    continue;
                }
                // Each delta is logged in full at debug priority before it is converted.
                TraceUtils.logMessage(LogPriority.D,"[ContainerContentObject] toTangleModel ", item.toString());
                model.deltas.add(item.toTangleModel());
            }
        }
        if (meta != null) {
            model.meta = meta.toTangleModel();
        }
        return model;
    }

    @Override
    public String toString() {
        return "ContainerContentObject{" +
            "snapshot=" + (snapshot == null ? "null" : snapshot.toString()) +
            ", deltas.size=" + (CollectionUtils.isEmpty(deltas) ? "0" : String.valueOf(deltas.size())) +
            ", hasMore=" + hasMore +
            ", meta=" + (null == meta ? "null" : meta.toString()) +
            '}';
    }
}
