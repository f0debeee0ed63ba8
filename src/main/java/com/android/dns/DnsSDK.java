/*
 * Entry point holding the application context and one lazily created, process-wide DNS service;
 * initialize sets up RPC and the database layer.
 */
package com.android.dns;

import android.content.Context;

import com.alibaba.alimei.orm.AlimeiOrm;
import com.android.dns.db.DnsConfiguration;
import com.android.dns.rpc.DnsRpc;

/**
 * Automated DNS SDK <br/>
 * dns自动化调试sdk
 *
 */

public class DnsSDK {
    private static Context appContext;
    private static volatile IDnsService service;

    /**
     * Double-checked locking on the volatile field builds the service once, and the context is
     * captured only on that first call.
     */
    public static IDnsService getService(Context context) {
        if (service == null) {
            synchronized (DnsSDK.class) {
                if (service == null) {
                    appContext = context.getApplicationContext();
                    service = new DefaultDnsServiceImpl();
                }
            }
        }

        return service;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Also overwrites appContext. getService does not run this setup, so RPC and database setup
     * happen only through this call.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        DnsRpc.initialize(appContext);

        AlimeiOrm.initialize(context, DnsConfiguration.getDatabaseConfigs());
    }
}
