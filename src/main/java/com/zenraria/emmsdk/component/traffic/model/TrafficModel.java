/*
 * Bundles one device-wide traffic record with a list of per-app records.
 */
package com.zenraria.emmsdk.component.traffic.model;

import java.util.List;

public class TrafficModel {
    //设备流量
    public DeviceTraffic deviceFlows;
    //应用流量
    public List<AppTraffic> appFlows;

}
