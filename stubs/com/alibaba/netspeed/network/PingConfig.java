// Stand-in for the maker's netspeed PingConfig: an ICMP reachability probe of a host
package com.alibaba.netspeed.network;

public class PingConfig {
    final String id;
    final String host;
    final int count;
    final int timeout;
    final DetectCallback callback;
    final Object param;
    boolean multiplePorts;

    public PingConfig(String id, String host, int count, int timeout, DetectCallback callback, Object param) {
        this.id = id;
        this.host = host;
        this.count = count;
        this.timeout = timeout;
        this.callback = callback;
        this.param = param;
    }

    public void setMultiplePortsDetect(boolean multiple) {
        this.multiplePorts = multiple;
    }
}
