/*
 * Holds one pair of mobile and Wi-Fi traffic counts.
 */
package com.zenraria.emmsdk.component.traffic.model;

/**
 * 流量使用情况
 */
public class TrafficData {
    public long mobileTraffic;
    public long wifiTraffic;

    private TrafficData() {
    }

    /**
     * Values of zero or below are not stored, so that field keeps 0; TrafficData(-5, 100) gives
     * mobileTraffic 0 and wifiTraffic 100.
     */
    public TrafficData(long mobileTraffic, long wifiTraffic) {
        if (mobileTraffic > 0) {
            this.mobileTraffic = mobileTraffic;
        }
        if (wifiTraffic > 0) {
            this.wifiTraffic = wifiTraffic;
        }
    }
}
