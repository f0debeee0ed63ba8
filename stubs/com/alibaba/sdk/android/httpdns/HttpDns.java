// Stand-in for the maker's HTTPDNS: one resolver service per account (no HTTP DNS server here: it resolves with the system resolver)
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    public static HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService();
            HttpDnsService old = SERVICES.putIfAbsent(accountId, service);
            if (old != null) {
                service = old;
            }
        }
        return service;
    }
}
