// Stand-in for the maker's Mega MegaUtils: typed reads of ability parameters
package com.alibaba.ability;

import java.util.Map;

public class MegaUtils {
    public static String getString(Map<String, ?> params, String key, String defaultValue) {
        Object value = params == null ? null : params.get(key);
        return value == null ? defaultValue : value.toString();
    }
}
