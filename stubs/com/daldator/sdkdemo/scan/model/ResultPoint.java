// Stand-in for the maker's scanner-demo ResultPoint: a point (x, y) of a detected code, as sent in requests
package com.daldator.sdkdemo.scan.model;

public class ResultPoint {
    public float x;
    public float y;

    public ResultPoint() {
    }

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
