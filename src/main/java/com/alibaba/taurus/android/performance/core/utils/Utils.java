/*
 * Static helpers: two read the user's level from a VipService looked up on BundlePlatform, and one
 * flattens a string map into a single delimited string.
 */
package com.alibaba.taurus.android.performance.core.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.vip.service.VipService;

import java.util.Map;
import java.util.Set;

public class Utils {
    /**
     * Gets if the user is a vip.
     *
     * @return The status
     */
    public static boolean isVip() {
        // The service may be absent, so a null lookup counts as not vip.
        VipService vipService = BundlePlatform.getService(VipService.class);

        if (vipService != null) {
            String vipLevel = vipService.getVipLevel();

            // Only these three exact, case-sensitive strings count; any other level, including
            // null, yields false.
            return "vip".equals(vipLevel) || "vvip".equals(vipLevel) || "vvvip".equals(vipLevel);
        }

        return false;
    }

    /**
     * Gets the user vip level.
     *
     * @return The user vip level.
     */
    public static String getVipLevel() {
        VipService vipService = BundlePlatform.getService(VipService.class);

        if (vipService != null) {
            return vipService.getVipLevel();
        }

        // Fallback level used when no VipService is registered.
        return "common";
    }

    /**
     * Builds key:value pairs joined by '|' in the map's key iteration order, e.g. {a=1, b=2}
     * iterating a then b gives "a:1|b:2"; null values print as "null", and null, empty or failing
     * input yields an empty string.
     */
    public static String joinMap(Map<String, String> map) {
        try {
            if (map != null && map.size() != 0) {
                StringBuilder builder = new StringBuilder();
                Set<String> keys = map.keySet();

                for (String key : keys) {
                    String value = map.get(key);
                    builder.append(key + ":" + value + "|");
                }

                if (builder.length() > 0) {
                    // Drops the trailing '|' appended after the last pair.
                    return builder.substring(0, builder.length() - 1);
                }
            }
        } catch (Exception ignored) {
        }

        return "";
    }
}
