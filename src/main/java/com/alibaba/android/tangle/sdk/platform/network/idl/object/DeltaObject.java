package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.network.DeltaModel;
import com.alibaba.android.tangle.sdk.platform.network.StorageType;

/**
 * One delta from the server, turned into the SDK's DeltaModel. An unknown storage type reads as
 * PAYLOAD.
 */
public class DeltaObject {

    private String guid;
    private String payload;
    private long revision;
    private String storageKey;
    private StorageType storageType;
    private int cdsType;
    private String cdsId;

    public static DeltaObject fromModel(com.alibaba.android.tangle.sdk.platform.network.idl.model.DeltaModel model) {
        if (model == null) {
            return null;
        }
        DeltaObject object = new DeltaObject();
        object.guid = model.guid;
        object.payload = model.payload;
        object.revision = ConvertVoUtil.toLong(model.revision);
        object.storageKey = model.storageKey;
        object.storageType = StorageType.forValue(ConvertVoUtil.toInt(model.storageType));
        object.cdsType = ConvertVoUtil.toInt(model.cdsType);
        object.cdsId = model.cdsId;
        return object;
    }

    public DeltaModel toTangleModel() {
        return new DeltaModel(guid, payload, revision, storageKey, storageType, cdsType, cdsId);
    }

    @Override
    public String toString() {
        // The payload is left out: a delta's data can be large.
        return "DeltaObject{guid=" + guid + ", revision=" + revision + ", storageKey=" + storageKey
                + ", storageType=" + storageType + ", cdsType=" + cdsType + ", cdsId=" + cdsId + '}';
    }
}
