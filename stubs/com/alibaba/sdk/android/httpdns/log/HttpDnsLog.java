// Stand-in for the maker's HTTPDNS HttpDnsLog: where the resolver logs
package com.alibaba.sdk.android.httpdns.log;

import com.alibaba.sdk.android.httpdns.ILogger;

public class HttpDnsLog {
    private static volatile ILogger logger;

    public static void setLogger(ILogger value) {
        logger = value;
    }

    public static void log(String msg) {
        ILogger l = logger;
        if (l != null) {
            l.log(msg);
        }
    }
}
