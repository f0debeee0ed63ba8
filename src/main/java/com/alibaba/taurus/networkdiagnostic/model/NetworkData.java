package com.alibaba.taurus.networkdiagnostic.model;

/**
 * A named set of float statistics: average, maximum, minimum, total and deviation.
 */
public class NetworkData {
    public String name;
    public float average;
    public float maximum;
    public float minimum;
    public float total;
    public float deviation;
}
