/*
 * Holds the shared string keys that the record classes use both as map keys in Statistic and as
 * AppMonitor dimension or measure names. The phase timings are sent under the short names t1 to
 * t9, with an "_1" suffix for the sub-timings.
 */
package com.youku.phone.xcdnengine.statistics;

public final class Keys {
    public static String url  = "url";
    public static String version = "version";
    public static String bizId = "bizId";
    public static String domain = "domain";
    public static String rid = "rid";

    public static String cost = "cost";
    public static String errCode = "errCode";
    public static String phase1Time = "t1";
    public static String phase2Time = "t2";
    public static String phase3Time = "t3";
    public static String phase8Time = "t8";

    public static String name = "name";
    public static String size = "size";
    public static String speed = "speed";

    public static String phase3SubTime = "t3_1";

    public static String phase4Time = "t4";
    public static String phase5Time = "t5";
    public static String phase6Time = "t6";
    public static String phase7Time = "t7";

    public static String phase9Time = "t9";

    public static String phase1SubTime = "t1_1";
    public static String phase8SubTime = "t8_1";
}
