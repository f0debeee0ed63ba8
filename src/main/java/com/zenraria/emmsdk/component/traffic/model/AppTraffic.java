/*
 * Per-app traffic record holding two SIM counters, a Wi-Fi counter and an end time.
 */
package com.zenraria.emmsdk.component.traffic.model;

public class AppTraffic {
    public String appname;
    public String apppackage;
    public String endtime;
    public long sim1num;
    public long sim2num;
    public long wifinum;

}
