/*
 * Holds the outcome of one detection: the four square points and the setup and search durations.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import java.util.List;

public class DetectorResult {

    /**
     * Both durations are boxed Longs and stay null until set; DetectResultUtil sets them in
     * milliseconds, and only when it finds a square.
     */
    private Long setupTime;
    private Long detectTime;

    private List<ResultPoint> points;

    public Long getSetupTime() {
        return setupTime;
    }

    public void setSetupTime(Long setupTime) {
        this.setupTime = setupTime;
    }

    public Long getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(Long detectTime) {
        this.detectTime = detectTime;
    }

    public List<ResultPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ResultPoint> points) {
        this.points = points;
    }
}
