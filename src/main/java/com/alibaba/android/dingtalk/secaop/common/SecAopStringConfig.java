/*
 * Holds two config keys, caches the last value read for each, and builds SwitchReq entries that
 * pair each key with its cached value. SwitchReq is a value object compared on group, key, value
 * and extra together. The getters refresh the caches through SecAopConfig, so getSwitchReqList
 * reflects whatever the most recent getter calls stored.
 */
package com.alibaba.android.dingtalk.secaop.common;

import java.util.ArrayList;
import java.util.List;

public class SecAopStringConfig {
    public static class SwitchReq {
        public String group;
        public String key;
        public String value;
        public String extra;

        public SwitchReq(String key, String value, String extra) {
            // The three-argument constructor places the entry in group "general".
            this.group = "general";
            this.key = key;
            this.value = value;
            this.extra = extra;
        }

        public SwitchReq(String group, String key, String value, String extra) {
            this.group = group;
            this.key = key;
            this.value = value;
            this.extra = extra;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                if (o != null && this.getClass() == o.getClass()) {
                    SwitchReq that = (SwitchReq) o;
                    // Objects.equals treats two nulls as equal, so entries with null values can
                    // still match; hashCode hashes the same four fields to stay consistent with
                    // this.
                    return java.util.Objects.equals(this.extra, that.extra) && java.util.Objects.equals(this.group, that.group) && java.util.Objects.equals(this.key, that.key) && java.util.Objects.equals(this.value, that.value);
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(this.group, this.key, this.value, this.extra);
        }
    }

    public static final String STRATEGY_CONFIG_KEY = "secaop_strategy_config_v3_android";
    public static final String PRIVACY_CHECK_THRESHOLD_KEY = "privacy_check_threshold_android";


    private static String strategyConfig;

    private static String privacyCheckThreshold;


    public static String getStrategyConfig() {
        // Passes the previous cached value and an empty string to SecAopConfig.getString, then
        // caches whatever it returns.
        strategyConfig = SecAopConfig.getString(STRATEGY_CONFIG_KEY, strategyConfig, "");
        return strategyConfig;
    }


    public static String getPrivacyCheckThreshold() {
        privacyCheckThreshold = SecAopConfig.getString(PRIVACY_CHECK_THRESHOLD_KEY, privacyCheckThreshold, "");
        return privacyCheckThreshold;
    }


    public static List<SwitchReq> getSwitchReqList() {
        List<SwitchReq> list = new ArrayList<>();
        // Uses the cached fields directly without refreshing them; before getStrategyConfig or
        // getPrivacyCheckThreshold has run, the value here is null.
        list.add(new SwitchReq(STRATEGY_CONFIG_KEY, strategyConfig, ""));
        list.add(new SwitchReq(PRIVACY_CHECK_THRESHOLD_KEY, privacyCheckThreshold, ""));
        return list;
    }
}
