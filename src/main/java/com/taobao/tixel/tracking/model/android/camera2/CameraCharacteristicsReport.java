/*
 * Defines the JSON record for one camera: its id, any physical camera ids, an untyped
 * characteristics array, and nested recommended stream configuration map reports, each serialized
 * by fastjson under its annotated name.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraCharacteristicsReport {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "physicalCameraIds")
    public String[] physicalCameraIds;

    @JSONField(name = "characteristics")
    public Object[] characteristics;

    @JSONField(name = "recommendStreamConfigurationMaps")
    public RecommendedStreamConfigurationMapReport[] recommendStreamConfigurationMaps;

}
