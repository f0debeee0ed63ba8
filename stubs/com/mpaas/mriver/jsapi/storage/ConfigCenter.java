// Stand-in for the maker's Mriver ConfigCenter: download switches, read from Mriver's config (on unless set "NO")
package com.mpaas.mriver.jsapi.storage;

import com.mpaas.mriver.api.integration.Mriver;

public class ConfigCenter {
    public static boolean enableCheckDownloadUrl() {
        return !"NO".equalsIgnoreCase(Mriver.getConfig("mr_checkDownloadUrl", "YES"));
    }

    public static boolean enableGZIP() {
        return !"NO".equalsIgnoreCase(Mriver.getConfig("mr_enableGzip", "YES"));
    }
}
