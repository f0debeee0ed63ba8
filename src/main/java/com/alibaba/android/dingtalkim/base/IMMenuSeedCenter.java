/*
 * Keeps a process-wide map from string keys to long seeds, with every access synchronized on the
 * map itself. A seed is either the current time in milliseconds or a value supplied by the caller,
 * and a later put under the same key replaces it. Removal either happens only when the stored
 * value matches, or sweeps every key that holds a given value.
 */
package com.alibaba.android.dingtalkim.base;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IMMenuSeedCenter {
    private static final Map<String, Long> seedMap = new HashMap<>();

    /**
     * 新生成一个seed
     */
    public static long createSeed(String key) {
        // Two calls in the same millisecond return equal seeds.
        long value = System.currentTimeMillis();
        synchronized (seedMap) {
            seedMap.put(key, value);
        }
        return value;
    }

    /**
     * 主动设置一个seed
     */
    public static long putSeed(String key, long value) {
        synchronized (seedMap) {
            seedMap.put(key, value);
        }
        return value;
    }

    public static void removeSeed(String key, long value) {
        synchronized (seedMap) {
            // getSeed locks the same monitor again, which Java allows for the thread that owns it;
            // an absent key reads as 0.
            if (ConvertVoUtil.toLong(getSeed(key)) == value) {
                seedMap.remove(key);
            }
        }
    }

    public static void removeSeedsByValue(long value) {
        synchronized (seedMap) {
            Iterator<Map.Entry<String, Long>> iterator = seedMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                if (entry != null) {
                    if (value == ConvertVoUtil.toLong(entry.getValue())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 根据key获取对应的seed
     */
    public static long getSeed(String key) {
        synchronized (seedMap) {
            if (seedMap.containsKey(key)) {
                return seedMap.get(key);
            }
        }
        return 0;
    }
}
