package com.alibaba.android.dingtalkbase.ut.exposure;

/** What a listener is told when its exposure is made: how long (ms) the item stayed in view. */
public class ExposureExt {
    public final long exposureTime;

    public ExposureExt(long exposureTime) {
        this.exposureTime = exposureTime;
    }
}
