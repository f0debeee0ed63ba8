// Stand-in for the maker's netspeed MtrConfig: a route probe of a host
package com.alibaba.netspeed.network;

public class MtrConfig {
    final String id;
    final String host;
    final int maxTtl;
    final int maxPaths;
    final int maxTimes;
    final int timeout;
    final DetectCallback callback;
    final Object param;
    boolean multiplePorts;

    public MtrConfig(String id, String host, int maxTtl, int maxPaths, int maxTimes, int timeout, DetectCallback callback, Object param) {
        this.id = id;
        this.host = host;
        this.maxTtl = maxTtl;
        this.maxPaths = maxPaths;
        this.maxTimes = maxTimes;
        this.timeout = timeout;
        this.callback = callback;
        this.param = param;
    }

    public void setMultiplePortsDetect(boolean multiple) {
        this.multiplePorts = multiple;
    }
}
