package com.alibaba.taurus.networkdiagnostic.model;

/**
 * One ping of a host: an ICMP ping, or a TCP connect to port when port is 0 or more.
 */
public class DiagnosisPingConfig {
    public String host;
    /** -1 pings by ICMP */
    public int port = -1;
    public int count = 4;
    /** milliseconds per probe */
    public int timeout = 2000;
}
