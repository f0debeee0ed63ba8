/*
 * Forwards DNS_RPC metrics to whatever IDnsTracker has been installed, under the fixed module name
 * DNS. setTracker must run first, because it stores the tracker and registers the event's count
 * and property keys. Until then, or after a null tracker is set, track does nothing.
 */
package com.android.dns.rpc.tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DnsTracker relates to the event named "DNS_RPC".
 */
public class DnsTracker {

    private static final String MODULE_NAME = "DNS";

    public static final String EVENT_NAME = "DNS_RPC";

    private static IDnsTracker tracker;

    public static void setTracker(IDnsTracker tracker) {
        DnsTracker.tracker = tracker;
        // Keys are registered again on every setTracker call, against the newly set tracker only.
        registerKeys();
    }

    private static void registerKeys() {
        if (tracker != null) {
            List<String> propertyList = new ArrayList<String>();
            propertyList.add(DnsTrackConstant.KEY_HOST);
            propertyList.add(DnsTrackConstant.KEY_SERVER_TYPE);
            propertyList.add(DnsTrackConstant.KEY_ERR_MSG);

            List<String> countList = new ArrayList<String>();
            countList.add(DnsTrackConstant.KEY_SUCCESS_COUNT);
            countList.add(DnsTrackConstant.KEY_COST);
            countList.add(DnsTrackConstant.KEY_RETRY_COUNT);
            // cost, success_count and retry_count are numeric counts; host, server_type and errMsg
            // are text properties.
            tracker.registerKeys(MODULE_NAME, EVENT_NAME, countList, propertyList);
        }
    }

    public static void track(String eventName, Map<String, Double> countMap, Map<String, String> propertyMap) {
        if (tracker != null) {
            // eventName is passed through as given, so it is not forced to EVENT_NAME.
            tracker.track(MODULE_NAME, eventName, countMap, propertyMap);
        }
    }

}
