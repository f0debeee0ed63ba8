package com.alibaba.lightapp.runtime.safeTunnel;

import java.util.List;

/**
 * Decides where a micro app's page may navigate. A page whose micro app is unknown is not
 * restricted; the known apps' paths are matched as URL prefixes.
 */
public class SafeTunnelManager {

    private static final SafeTunnelManager INSTANCE = new SafeTunnelManager();

    public static SafeTunnelManager getInterfaceImpl() {
        return INSTANCE;
    }

    /**
     * The micro app that serves the page at the URL. No micro app declares safe paths on this
     * client (they come from the server's micro-app settings), so there is none.
     */
    public SafeTunnelMicroAppInfo getMicroInfoByCurrentUrl(String currentUrl) {
        return null;
    }

    public boolean isInSafePaths(String url, SafeTunnelMicroAppInfo info) {
        return info != null && startsWithAny(url, info.safePaths);
    }

    public boolean isInSafeOpenLinkPaths(String url, SafeTunnelMicroAppInfo info) {
        return info != null && startsWithAny(url, info.safeOpenLinkPaths);
    }

    private static boolean startsWithAny(String url, List<String> prefixes) {
        if (url == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
