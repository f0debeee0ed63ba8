/*
 * Parses a delimited key-value string into a map and reads entries back as strings or numbers.
 * Call parse before reading, because the getters fall back to null or 0 when a key is missing.
 */
package com.youku.phone.xcdnengine.utils;

import java.util.HashMap;

public class KVString {
    private final static String TAG = "XcdnEngine";
    private String source;
    private HashMap<String, String> values;

    public KVString(String source) {
        this.values = new HashMap<String, String>();
        this.source = source;
    }

    /**
     * Both separators are regular expressions, as String.split takes them. A pair that does not
     * split into exactly two parts is logged and skipped; for example, "a=1;b;c=2=3" with ";" and
     * "=" keeps only a. A later duplicate key overwrites an earlier one.
     */
    public KVString parse(String pairSeparator, String kvSeparator) {
        String [] pairs = this.source.split(pairSeparator);
        for (String pair:pairs) {
            if (pair != null && pair.length() > 0) {
                String [] tuple = pair.split(kvSeparator);
                if (tuple.length != 2) {
                    android.util.Log.e(TAG, "parse error: " + pair);
                    continue;
                }
                values.put(tuple[0], tuple[1]);
            }
        }
        return this;
    }

    public String getValue(String key) {
        String result = null;
        if (key == null) {
            return result;
        }
        result = values.get(key);

        return result;
    }

    /**
     * Returns 0 both when the key is absent and when the value is not a valid long, so a result of
     * 0 cannot tell these cases apart.
     */
    public Long getLong(String key) {
        Long result = 0L;
        String value = getValue(key);
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                android.util.Log.e(TAG, key + "get value error " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Uses the same fallback as getLong, and a value outside int range, such as "3000000000", also
     * yields 0.
     */
    public Integer getInt(String key) {
        Integer result = 0;
        String value = getValue(key);
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                android.util.Log.e(TAG, key + "get value error " + e.getMessage());
            }
        }
        return result;
    }
}
