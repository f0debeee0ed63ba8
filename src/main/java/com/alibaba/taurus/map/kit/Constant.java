/*
 * Shared names for the map kit's logging and tracing: the module, the location category and the
 * geolocation monitor event.
 */
package com.alibaba.taurus.map.kit;

public class Constant {
    public static final String moduleName = "taurusMap";
    public static final String locationCategory= "location";

    public interface MonitorEvent{
        String getGeolocationEvent = "getGeolocation";
    }
}
