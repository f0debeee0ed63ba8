/*
 * Resolves a localized string from a JSON object keyed by locale tags such as zh_CN, zh or en,
 * using the given locale or the device default. Each key is parsed once into a [language, region]
 * pair and cached in a static map shared by all calls. matchLevel scores each key from 0 to 2. The
 * value of the first key that scores higher than every key before it is kept. A score of 2 stops
 * the scan early, and with no match at all the result is an empty string.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class I18nUtilsV2 {

    /**
     * Caches each key string's parsed pair. Entries are only ever added, so the map grows with
     * each distinct key seen.
     */
    private static final Map<String, String[]> cache = new ConcurrentHashMap<>();

    public static String localize(String attributeValue) {
        return localize(attributeValue, Locale.getDefault());
    }

    public static String localize(String attributeValue, Locale locale) {
        try {
            return localize(new JSONObject(attributeValue), locale);
        } catch (JSONException e) {
            // Text that does not parse as a JSON object yields an empty string.
            return "";
        }
    }

    public static String localize(JSONObject i18nObject, Locale locale) {
        if (i18nObject == null) return "";
        if (locale == null) locale = Locale.getDefault();
        Iterator<String> i18nKeys = i18nObject.keys();
        if (i18nKeys == null) return "";
        int matchLevel = 0;
        String localize = "";
        while (i18nKeys.hasNext()) { // zh_CN zh en
            String key = i18nKeys.next(); // zh_CN zh en
            if (TextUtils.isEmpty(key)) continue;
            String[] tags = cache.get(key);
            if (tags == null) {
                tags = parseLocaleTags(key);
                cache.put(key, tags);
            }
            int targetMatchLevel = matchLevel(tags, locale);
            // The comparison is strictly greater, so among keys with the same score the earliest
            // one wins. With locale zh_CN and keys zh then en_CN, both score 1 and zh's value is
            // kept.
            if (targetMatchLevel > matchLevel) {
                matchLevel = targetMatchLevel;
                localize = i18nObject.optString(key);
            }
            // 2 is the highest score, so no later key could replace the value.
            if (matchLevel == 2) break;
        }
        return localize == null ? "" : localize;
    }

    private static String[] parseLocaleTags(String localeKey) {
        String[] tags = new String[2];
        if (TextUtils.isEmpty(localeKey)) return tags;
        // For example " zh_CN " becomes "zh-cn". Only the first two segments survive, so
        // "zh-hans-cn" gives [zh, hans].
        localeKey = localeKey.trim().toLowerCase().replace('_', '-'); // zh-cn
        String[] localeParts = localeKey.split("-"); //* zh -> [zh], zh-cn -> [zh, cn]
        tags[0] = localeParts.length > 0 ? localeParts[0] : null;
        tags[1] = localeParts.length > 1 ? localeParts[1] : null;
        return tags;
    }

    private static int matchLevel(String[] tags, Locale locale) {
        // 编号对应匹配度 0 不匹配 1 匹配语言或地区 2 匹配语言和地区
        boolean languageMatches = matchesIgnoreCase(tags[0], locale.getLanguage());
        // A key without a region has null here, and null matches only null, while
        // Locale.getCountry gives "" when no country is set. So key zh against locale zh_CN scores
        // 1, and even against a bare zh locale a region-less key never reaches 2.
        boolean countryMatches = matchesIgnoreCase(tags[1], locale.getCountry());
        if (languageMatches && countryMatches) {
            return 2;
        } else if (languageMatches || countryMatches) {
            // Either part alone is enough for 1. Key en_CN against locale zh_CN matches on region
            // only and scores 1.
            return 1;
        } else {
            return 0;
        }
    }

    private static boolean matchesIgnoreCase(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equalsIgnoreCase(b);
    }
}
