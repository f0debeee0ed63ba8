/*
 * Picks, from a JSON object whose keys are locale tags such as zh_CN, zh or en, the string value
 * that best fits a locale, using the device locale when none is given. parseLocaleTags splits each
 * key once into a language and region pair, and a static map shared by every call caches the
 * result. matchLevel then scores each key against the locale. A key matching both language and
 * region ends the search at once. A language-only match is kept only until a later key replaces
 * it, and the result is empty when nothing matches.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class I18nUtils {

    /**
     * Maps a key string to its parsed [language, region] pair. Entries are added the first time a
     * key is seen and are never removed, so the map grows with each distinct key.
     */
    private static final Map<String, String[]> cache = new ConcurrentHashMap<>();

    public static String localize(String attributeValue) {
        return localize(attributeValue, Locale.getDefault());
    }

    public static String localize(String attributeValue, Locale locale) {
        try {
            return localize(new JSONObject(attributeValue), locale);
        } catch (JSONException e) {
            // Text that is not a JSON object yields an empty string rather than an exception.
            return "";
        }
    }

    public static String localize(JSONObject i18nObject, Locale locale) {
        if (i18nObject == null) return "";
        if (locale == null) locale = Locale.getDefault();
        Iterator<String> i18nKeys = i18nObject.keys();
        if (i18nKeys == null) return "";
        String localize = "";
        while (i18nKeys.hasNext()) { // zh_CN zh en
            String key = i18nKeys.next(); // zh_CN zh en
            if (TextUtils.isEmpty(key)) continue;
            String[] tags = cache.get(key);
            if (tags == null) {
                tags = parseLocaleTags(key);
                cache.put(key, tags);
            }
            // Each level-1 key overwrites the one before it. With a bare zh locale and keys zh_CN
            // then zh_TW, both keys score 1, so zh_TW's value is returned.
            if (matchLevel(tags, locale) == 1) {
                localize = i18nObject.optString(key);
            } else if (matchLevel(tags, locale) == 2) {
                localize = i18nObject.optString(key);
                break;
            }
        }
        return localize == null ? "" : localize;
    }

    private static String[] parseLocaleTags(String localeKey) {
        String[] tags = new String[2];
        if (TextUtils.isEmpty(localeKey)) return tags;
        // For example " zh_CN " becomes "zh-cn". Only the first two segments are kept, so
        // "zh-hans-cn" gives [zh, hans].
        localeKey = localeKey.trim().toLowerCase().replace('_', '-'); // zh-cn
        String[] localeParts = localeKey.split("-"); //* zh -> [zh], zh-cn -> [zh, cn]
        tags[0] = localeParts.length > 0 ? localeParts[0] : null;
        tags[1] = localeParts.length > 1 ? localeParts[1] : null;
        return tags;
    }

    private static int matchLevel(String[] tags, Locale locale) {
        // 编号对应匹配度 0 不匹配 1 匹配语言且未配置地区 2 匹配语言地区
        if (matchesIgnoreCase(tags[0], locale.getLanguage())) {
            // Region is compared only when both the key and the locale have one. Key zh_TW against
            // locale zh_CN scores 0, while key zh against zh_CN, or key zh_CN against a bare zh
            // locale, scores 1.
            if (!TextUtils.isEmpty(tags[1]) && !TextUtils.isEmpty(locale.getCountry())) {
                if (matchesIgnoreCase(tags[1], locale.getCountry())) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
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
