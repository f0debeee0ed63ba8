/*
 * Plain serializable record of one location trace sample: device and trace ids, collection time,
 * retrieval type, coordinates, and a nested Features holder for altitude, time, bearing, speed and
 * accuracy.
 */
package com.alibaba.taurus.map.kit.jsapi.model;

import java.io.Serializable;

public class TraceLocation implements Serializable {

    public long collectTime;
    public String deviceId;
    public String geoRetrieveType;
    public String traceId;
    public double latitude;
    public double longitude;
    public Features features;

    public static class Features implements Serializable {

        public double altitude;
        public long time;
        public double bearing;
        public float speed;
        public double accuracy;
    }
}
