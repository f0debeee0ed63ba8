// Stand-in for the maker's Gaea DNS: resolves host names with the system resolver (no HTTP DNS server here), within the given time
package com.dingtalk.gaea.dns;

import com.dingtalk.gaea.dns.jni.DnsType;
import com.dingtalk.gaea.dns.jni.GaeaDnsItem;
import com.dingtalk.gaea.dns.jni.GaeaDnsResult;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GaeaDns {
    private static final GaeaDns INSTANCE = new GaeaDns();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static GaeaDns getInstance() {
        return INSTANCE;
    }

    public GaeaDnsResult lookupSync(final String host, DnsType type, long timeoutMs) {
        GaeaDnsResult result = new GaeaDnsResult();
        Future<InetAddress[]> f = executor.submit(() -> InetAddress.getAllByName(host));
        try {
            for (InetAddress a : f.get(timeoutMs, TimeUnit.MILLISECONDS)) {
                result.address.add(new GaeaDnsItem(a.getHostAddress()));
            }
        } catch (Exception e) {
            f.cancel(true);
        }
        return result;
    }
}
