package com.alibaba.doraemon.impl.statistics.ut;

import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Map;

/** Static short cuts to the STATISTICS artifact for page, click and custom events; nothing is sent while it is missing. */
public class DoraemonUT {

    private static Statistics statistics() {
        try {
            return (Statistics) Doraemon.getArtifact("STATISTICS");
        } catch (RuntimeException e) {
            // Doraemon not initialised yet
            return null;
        }
    }

    public static void trackPageEnter(Object activity, String pageName, Bundle bundle) {
        trackPageEnter(activity, pageName, bundle, false);
    }

    public static void trackPageEnter(Object activity, String pageName, Bundle bundle, boolean showBackBtn) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.trackPageEnter(activity, pageName, bundle, showBackBtn);
        }
    }

    public static void updatePageSpmCnt(Object activity, String spmCnt, Map<String, String> properties) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.updatePageSpmCnt(activity, spmCnt, properties);
        }
    }

    public static void ctrlClicked(String id, Map<String, String> properties) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.ctrlClicked(id, properties);
        }
    }

    /** page may be null: the event then belongs to no page. */
    public static void customEvent(String page, String eventId, Map<String, String> properties) {
        Statistics statistics = statistics();
        if (statistics == null) {
            return;
        }
        if (page == null) {
            statistics.customEvent(eventId, properties);
        } else {
            statistics.customEvent(eventId, page, properties);
        }
    }
}
