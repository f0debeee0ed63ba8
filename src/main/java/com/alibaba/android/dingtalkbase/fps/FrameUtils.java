/*
 * Turns a window of frame timestamps into an FPS figure by scaling the refresh rate by the share
 * of frame intervals that were not dropped.
 */
package com.alibaba.android.dingtalkbase.fps;

import java.util.List;

class FrameUtils {

    static int computeFps(List<Long> frameTimeNanos) {
        if (frameTimeNanos == null || frameTimeNanos.isEmpty()) {
            return 0;
        }
        try {
            int frameIntervalCount =
                    Math.round((frameTimeNanos.get(frameTimeNanos.size() - 1) - frameTimeNanos.get(0)) / FpsFrameConfig.frameIntervalNs);
            int droppedFrames = countDroppedFrames(frameTimeNanos);
            // With a single timestamp the interval count is zero: the float division gives
            // infinity, infinity times zero gives NaN, and Math.round returns 0.
            return Math.round(FpsFrameConfig.refreshRate / frameIntervalCount
                    * (frameIntervalCount - droppedFrames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private static int countDroppedFrames(List<Long> frameTimeNanos) {
        int droppedFrames = 0;
        if (frameTimeNanos == null || frameTimeNanos.isEmpty()) {
            return droppedFrames;
        }
        long lastFrameTime = -1L;
        for (Long currentFrameTime : frameTimeNanos) {
            // Null entries are skipped, and the gap is measured across them.
            if (currentFrameTime == null) {
                continue;
            }
            if (lastFrameTime != -1L) {
                droppedFrames += droppedFramesBetween(lastFrameTime, currentFrameTime);
            }
            lastFrameTime = currentFrameTime;
        }
        return droppedFrames;
    }


    private static int droppedFramesBetween(long lastFrameTime, long currentFrameTime) {
        long gap = currentFrameTime - lastFrameTime;
        // A gap of two or more intervals counts as at least one dropped frame. A gap of 2.5
        // intervals counts as 1.
        return gap > FpsFrameConfig.frameIntervalNs ? (int) (gap / FpsFrameConfig.frameIntervalNs) - 1 : 0;
    }
}
