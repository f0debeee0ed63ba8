/*
 * Holds one lazily created DnsApiImpl for the process, built under double-checked locking on a
 * volatile field so that concurrent first calls share one instance.
 */
package com.android.dns;

import com.android.dns.api.DnsApi;
import com.android.dns.api.impl.DnsApiImpl;

/**
 * dns sdk 内部类
 *
 */

public class DnsSDKInner {
    private static volatile DnsApi api;

    public static DnsApi getApi() {
        if (api == null) {
            synchronized (DnsApi.class) {
                if (api == null) {
                    api = new DnsApiImpl();
                }
            }
        }
        return api;
    }
}
