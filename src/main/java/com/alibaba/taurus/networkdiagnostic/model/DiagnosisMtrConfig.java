package com.alibaba.taurus.networkdiagnostic.model;

/**
 * One MTR trace of the route to a host.
 */
public class DiagnosisMtrConfig {
    public String host;
    public int maxTtl = 30;
    public int maxPaths = 1;
    /** probes per hop */
    public int maxTimes = 3;
    /** milliseconds per probe */
    public int timeout = 2000;
}
