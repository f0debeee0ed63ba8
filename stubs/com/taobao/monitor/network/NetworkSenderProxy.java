// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// hands finished procedures' data to the sender the app registers.
package com.taobao.monitor.network;

public class NetworkSenderProxy implements INetworkSender {
    private static final NetworkSenderProxy INSTANCE = new NetworkSenderProxy();
    private volatile INetworkSender sender;

    public static NetworkSenderProxy a() {
        return INSTANCE;
    }

    public NetworkSenderProxy a(INetworkSender sender) {
        this.sender = sender;
        return this;
    }

    @Override
    public void a(String topic, String data) {
        INetworkSender current = sender;
        if (current != null) {
            current.a(topic, data);
        }
    }
}
