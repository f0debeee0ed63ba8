// Stand-in for the maker's AppMonitor MeasureValue: one measured value and its offset
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {
    private double value;
    private Double offset;

    public MeasureValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
