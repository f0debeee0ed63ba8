package com.taobao.tixel.tracking.model.android.camera2;

/**
 * The report of one recommended stream configuration map of a camera; CameraCharacteristicsReport
 * holds them by use case. Its callers read no field of it yet.
 */
public class RecommendedStreamConfigurationMapReport {
}
