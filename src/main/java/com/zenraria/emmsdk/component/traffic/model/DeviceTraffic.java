/*
 * Device-wide SIM and Wi-Fi traffic totals, with a number and an end time.
 */
package com.zenraria.emmsdk.component.traffic.model;

public class DeviceTraffic {
    public String mobile;
    public String endtime;
    public long simTraffic;
    public long wifiTraffic;

}
