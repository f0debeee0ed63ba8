package com.alibaba.doraemon.stats;

/**
 * The Doraemon artifact "TRAFFICSTATSWHITE": the traffic-stats tag under which allow-listed
 * network traffic is counted.
 */
public interface TrafficStatsWhiteMonitor {
    String getWhiteStatsTag();
}
