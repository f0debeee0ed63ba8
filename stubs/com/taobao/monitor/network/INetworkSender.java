// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// receives each finished procedure's data (JSON) with its topic.
package com.taobao.monitor.network;

public interface INetworkSender {
    void a(String topic, String data);
}
