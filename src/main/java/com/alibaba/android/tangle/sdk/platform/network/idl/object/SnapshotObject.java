package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.network.SnapshotModel;
import com.alibaba.android.tangle.sdk.platform.network.StorageType;

/**
 * A snapshot from the server, turned into the SDK's SnapshotModel. An unknown storage type reads
 * as PAYLOAD.
 */
public class SnapshotObject {

    private String payload;
    private long revision;
    private String storageKey;
    private StorageType storageType;

    public static SnapshotObject fromModel(com.alibaba.android.tangle.sdk.platform.network.idl.model.SnapshotModel model) {
        if (model == null) {
            return null;
        }
        SnapshotObject object = new SnapshotObject();
        object.payload = model.payload;
        object.revision = ConvertVoUtil.toLong(model.revision);
        object.storageKey = model.storageKey;
        object.storageType = StorageType.forValue(ConvertVoUtil.toInt(model.storageType));
        return object;
    }

    public SnapshotModel toTangleModel() {
        return new SnapshotModel(payload, revision, storageKey, storageType);
    }

    @Override
    public String toString() {
        return "SnapshotObject{revision=" + revision + ", storageKey=" + storageKey + ", storageType=" + storageType + '}';
    }
}
