package com.daldator.hide_code_no_androidx.javaCal;

/**
 * A point that the detectors find: the centroid (x, y) of one of a code's finder squares.
 */
public class ResultPoint {
    private double x;
    private double y;

    public ResultPoint() {
    }

    public ResultPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
