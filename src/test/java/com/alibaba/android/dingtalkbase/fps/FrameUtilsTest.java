package com.alibaba.android.dingtalkbase.fps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class FrameUtilsTest {

    @Test
    public void fpsCountsOnlyTheFramesThatAGapReallyMissed() {
        long i = FpsFrameConfig.frameIntervalNs;
        // Five intervals at 60 Hz: one gap is a hair over an interval (jitter, no frame missed),
        // one is exactly two intervals (one frame missed), so 4 of the 5 frames came.
        assertEquals(48, FrameUtils.computeFps(Arrays.asList(0L, i + 1000, 2 * i, 4 * i, 5 * i)));
    }
}
