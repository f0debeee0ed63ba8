/*
 * Stores skin key/value strings together with a cache of parsed colour ints, both in concurrent
 * maps. clear, load and getColor are synchronized on the instance, so filling the cache and
 * resetting it do not interleave.
 */
package com.alibaba.android.dingtalkui.skin;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 皮肤配置
 */
class DtSkinConfig {
    /**
     * 皮肤配置的K-V
     */
    private ConcurrentHashMap<String, String> values;
    /**
     * 颜色的缓存内容，K-V
     */
    private ConcurrentHashMap<String, Integer> colorCache;

    DtSkinConfig() {
        this.values = new ConcurrentHashMap<>();
        this.colorCache = new ConcurrentHashMap<>();
    }

    /**
     * 清空配置
     */
    synchronized void clear() {
        this.values.clear();
        this.colorCache.clear();
    }

    /**
     * 加载皮肤配置
     */
    synchronized void load(Map<String, String> values) {
        // A null map clears all values; otherwise entries are merged over the existing ones, which
        // is why DtSkin clears first to get a full replacement. The cache is dropped because
        // merged values may differ from what was parsed before.
        if (values == null) {
            this.values.clear();
        } else {
            this.values.putAll(values);
        }
        // 清除原有缓存的解析结果
        this.colorCache.clear();
    }

    synchronized int getColor(String key, int defaultColor) {
        Integer cacheColor = this.colorCache.get(key);
        if (cacheColor == null) {
            // 缓存为null，则从values里面解析出来颜色相关的值
            String value = this.values.get(key);
            int parsedColor = parseColor(value, defaultColor);
            // Results equal to the default are not cached, so missing or unparseable keys are
            // parsed again on each call, and one caller's default never ends up in the cache for
            // another.
            if (parsedColor == defaultColor) {
                // 解析得到的结果为默认值，则不进行缓存
                return parsedColor;
            }
            this.colorCache.put(key, parsedColor);
            return parsedColor;
        } else {
            return cacheColor.intValue();
        }
    }

    String getString(String key) {
        return values.get(key);
    }

    /**
     * 解析颜色
     */
    private int parseColor(String value, int defaultColor) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        // Normalises to a leading '#': "0x80FF0000" becomes "#80FF0000", and "FF0000" becomes
        // "#FF0000", which Color.parseColor reads as opaque red.
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = "#" + value.substring(2);
        } else if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            int parserColor = Color.parseColor(value);
            return parserColor;
        } catch (Exception e) {
            return defaultColor;
        }
    }

}
