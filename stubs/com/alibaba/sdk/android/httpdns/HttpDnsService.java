// Stand-in for the maker's HTTPDNS service: answers from its cache at once and resolves missing or expired hosts in the background with the system resolver
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private static final long TTL_MS = 60_000;

    private static final class Entry {
        final String[] v4;
        final String[] v6;
        final long time = System.currentTimeMillis();

        Entry(String[] v4, String[] v6) {
            this.v4 = v4;
            this.v6 = v6;
        }
    }

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean ipv6;
    private volatile boolean cachedIpEnabled;
    private volatile boolean expiredIpEnabled;
    private volatile boolean logEnabled;
    private volatile boolean preResolveAfterNetworkChanged;

    public void enableIPv6(boolean enable) {
        ipv6 = enable;
    }

    public void setCachedIPEnabled(boolean enable) {
        cachedIpEnabled = enable;
    }

    public void setExpiredIPEnabled(boolean enable) {
        expiredIpEnabled = enable;
    }

    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public void setPreResolveAfterNetworkChanged(boolean enable) {
        preResolveAfterNetworkChanged = enable;
    }

    public void setPreResolveHosts(List<String> hosts, RequestIpType type) {
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    private void resolveLater(final String host) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                resolve(host);
            }
        });
    }

    private void resolve(String host) {
        try {
            List<String> v4 = new ArrayList<>();
            List<String> v6 = new ArrayList<>();
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (a instanceof Inet4Address) {
                    v4.add(a.getHostAddress());
                } else if (a instanceof Inet6Address) {
                    v6.add(a.getHostAddress());
                }
            }
            cache.put(host, new Entry(v4.toArray(new String[0]), v6.toArray(new String[0])));
            if (logEnabled) {
                HttpDnsLog.log("resolved " + host + " " + v4 + " " + v6);
            }
        } catch (UnknownHostException e) {
            if (logEnabled) {
                HttpDnsLog.log("can not resolve " + host + ": " + e.getMessage());
            }
        }
    }

    private Entry lookup(String host) {
        Entry e = cache.get(host);
        if (e == null || System.currentTimeMillis() - e.time > TTL_MS) {
            resolveLater(host);
            if (e != null && !expiredIpEnabled) {
                return null;
            }
        }
        return e;
    }

    public String getIpByHostAsync(String host) {
        Entry e = lookup(host);
        return e == null || e.v4.length == 0 ? null : e.v4[0];
    }

    public String[] getIpsByHostAsync(String host) {
        Entry e = lookup(host);
        return e == null ? new String[0] : e.v4;
    }

    public String[] getIPv6sByHostAsync(String host) {
        Entry e = lookup(host);
        return e == null || !ipv6 ? new String[0] : e.v6;
    }
}
