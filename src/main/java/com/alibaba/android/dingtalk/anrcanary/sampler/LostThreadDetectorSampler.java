/*
 * Sampler that, on the interval configured in ANRCanaryContext, starts a lost-thread detection
 * tagged as a SAMPLE run; with a null detector each sample does nothing.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.core.LostThreadDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;

/**
 * 定时侦测线程丢失的抽样器
 */
public class LostThreadDetectorSampler extends BaseSampler {

    private final LostThreadDetector detector;

    public LostThreadDetectorSampler(LostThreadDetector detector) {
        super(ANRCanaryContext.getLostThreadDetectInterval());
        this.detector = detector;
    }

    @Override
    public void sample() {
        if (detector != null) {
            detector.startDetect(LostThreadDetectType.SAMPLE);
        }
    }
}
