// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// the visible-area share at which a page counts as loaded, by page name.
package com.taobao.monitor.impl.processor.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageCalculateThreshold {
    private static final Map<String, Float> THRESHOLDS = new ConcurrentHashMap<>();

    public static void a(String pageName, float threshold) {
        THRESHOLDS.put(pageName, threshold);
    }
}
