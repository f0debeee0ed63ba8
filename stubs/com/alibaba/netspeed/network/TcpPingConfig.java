// Stand-in for the maker's netspeed TcpPingConfig: a TCP connect probe of a host's port
package com.alibaba.netspeed.network;

public class TcpPingConfig {
    final String id;
    final String host;
    final int port;
    final int count;
    final int timeout;
    final DetectCallback callback;
    final Object param;
    boolean multiplePorts;

    public TcpPingConfig(String id, String host, int port, int count, int timeout, DetectCallback callback, Object param) {
        this.id = id;
        this.host = host;
        this.port = port;
        this.count = count;
        this.timeout = timeout;
        this.callback = callback;
        this.param = param;
    }

    public void setMultiplePortsDetect(boolean multiple) {
        this.multiplePorts = multiple;
    }
}
