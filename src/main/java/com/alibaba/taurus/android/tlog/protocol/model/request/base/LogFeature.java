/*
 * Describes one named log feature with its value, numeric type and a start and end time.
 */
package com.alibaba.taurus.android.tlog.protocol.model.request.base;

public class LogFeature {
    // 特征名称
    public String featureName;
    // 特征值
    public String featureValue;
    // 特征类型
    public Integer featureType;
    // 发生时间戳（如果有）
    public long startTime;
    public long endTime;
}
