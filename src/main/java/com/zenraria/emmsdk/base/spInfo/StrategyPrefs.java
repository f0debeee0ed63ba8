/*
 * Stores per-strategy settings under keys built by appending a fixed suffix to the strategy type.
 * Each type therefore keeps its own interval frequency, begin time, period, valid day, status and
 * version entries. The app strategy version and the last upload time sit under fixed keys that all
 * types share. A setter and a getter that use the same suffix address the same entry.
 */
package com.zenraria.emmsdk.base.spInfo;

/**
 * 策略相关数据的存储
 */
public class StrategyPrefs extends SpInfoBase {
    public static int getIntervalFrequency(String type) {
        // For type "X" the key is "X_stra_inteval_fre"; a null type concatenates to
        // "null_stra_inteval_fre".
        String key = type + "_stra_inteval_fre";
        return sp.getInt(key);
    }

    public static String getAppStrategyVersion() {
        return sp.getString("appli_stra_version");
    }

    public static void setIntervalFrequency(String type, int frequency) {
        String key = type + "_stra_inteval_fre";
        sp.putInt(key, frequency);
    }

    public static void setStrategyBeginTime(String type, String date) {
        String key = type + "_stra_beg";
        sp.putString(key, date);
    }

    public static String getStrategyVersion(String type) {
        String key = type + "_stra_version";
        return sp.getString(key);
    }

    public static void setStrategyPeriod(String type, int period) {
        String key = type + "_stra_period";
        sp.putInt(key, period);
    }

    public static void setStrategyValidDay(String type, String validDay) {
        String key = type + "_stra_valid_day";
        sp.putString(key, validDay);
    }

    /**
     * 上报时的策略最后执行时间
     */
    public static void setLastUploadTime(String date) {
        sp.putString("strategy_last_upload_time", date);
    }

    public static void setStrategyStatus(String type, int status) {
        String key = type + "_stra_status";
        sp.putInt(key, status);
    }

    public static void setStrategyVersion(String type, String version) {
        String key = type + "_stra_version";
        sp.putString(key, version);
    }

    public static void setStrategyVersionUsed(String type, String version) {
        // Kept apart from the "_stra_version" entry; getStrategyVersion reads only that one, never
        // this key.
        String key = type + "_stra_version_used";
        sp.putString(key, version);
    }

}
