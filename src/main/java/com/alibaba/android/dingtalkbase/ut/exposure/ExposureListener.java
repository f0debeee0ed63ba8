package com.alibaba.android.dingtalkbase.ut.exposure;

/**
 * The track key must stay the same between scheduling and processing. If it differs,
 * ExposureManager drops the exposure.
 */
public interface ExposureListener {
    /**
     * 获取追踪对象队列key
     *
     * @return 追踪key
     */
    String getTrackKey();

    /**
     * 创建曝光事件
     *
     * @param exposureExt 曝光扩展辅助信息
     * @return 曝光对象
     */
    ExposureObject createExposure(ExposureExt exposureExt);
}
