/*
 * Holds the trace map keys and the numeric subType codes used when power and traffic warnings are
 * reported. HealthInitializer sends each subType as a decimal string under "subType", and the KEY_
 * names match the literal keys it puts in each warning map.
 */
package com.alibaba.taurus.android.performance.core.health;

public class HealthConstants {
    public static final String TYPE_POWER   = "power";
    public static final String TYPE_TRAFFIC = "traffic";

    public static final String KEY_VALUE       = "value";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_LOGS        = "logs";
    public static final String KEY_SUB_TYPE    = "subType";
    public static final String KEY_DESC        = "desc";

    // subType
    public static final int SUB_TYPE_CODE_301         = 301;
    /**
     * HealthInitializer sends 302 for warning type 1 and 303 for warning type 2.
     */
    public static final int SUB_TYPE_TRAFFIC_WARN     = 302; // 302-303给流量监控使用
    public static final int SUB_TYPE_TOTAL_TRAFFIC_WARN     = 303; // 302-303给流量监控使用
    public static final int SUB_TYPE_CODE_304         = 304;
    public static final int SUB_TYPE_CODE_305         = 305;
    /**
     * HealthInitializer sends 306 for warning type 13 and 307 for warning type 14.
     */
    public static final int SUB_TYPE_TOTAL_POWER_WARN = 306; // 306-307给掉电使用.
    public static final int SUB_TYPE_POWER_WARN       = 307; // 306-307给掉电使用.
}
