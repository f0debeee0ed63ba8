/*
 * Holds a unit string and a long minCreateTime. This context is wrapped by
 * ReceiveMessageToolong2Data and passed to ReceiveMessageToolong2Callback.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class ReceiveMessageToolong2Context {
    public String unit;
    /**
     * The no-argument constructor leaves this at 0 and unit null.
     */
    public long minCreateTime = 0;

    public ReceiveMessageToolong2Context() {
    }

    public ReceiveMessageToolong2Context(
            String unit,
            long minCreateTime) {
        this.unit = unit;
        this.minCreateTime = minCreateTime;
    }

    public String getUnit() {
        return unit;
    }

    public long getMinCreateTime() {
        return minCreateTime;
    }

    @Override
    public String toString() {
        return "ReceiveMessageToolong2Context{" +
                "unit=" + unit +
                "," + "minCreateTime=" + minCreateTime +
                "}";
    }
}
