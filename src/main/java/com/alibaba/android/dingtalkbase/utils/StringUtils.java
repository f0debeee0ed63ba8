package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.alibaba.android.dingtalkbase.utils.span.FixedLinkSpec;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * String helpers: joining parts, emptiness checks, first letters for index bars, and turning the
 * "@openId " marks of a message text into "@name ".
 */
public class StringUtils {
    /** Longest display name formatName keeps, in characters; 0 or less keeps any length. */
    public static int maxDisplayLength = 0;
    /** Ends an @nick mention in place of a plain space: a four-per-em space. */
    public static final String BLANK_PLACEHOLDER = "\u2005";

    /** The parts one after another; a null part adds "null". */
    public static String concat(Object... parts) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatObjects(Object... parts) {
        return concat(parts);
    }

    public static String concatStrings(Object... parts) {
        return concat(parts);
    }

    public static String joinStrings(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String getAppendString(Object... parts) {
        return concat(parts);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** The first character as an upper-case ASCII letter, or defChar when it is no letter. */
    public static char getFirstLetter(String s, char defChar) {
        if (isEmpty(s)) {
            return defChar;
        }
        char c = s.charAt(0);
        if (c >= 'a' && c <= 'z') {
            return Character.toUpperCase(c);
        }
        return c >= 'A' && c <= 'Z' ? c : defChar;
    }

    public static char getFirstChar(String s, char defChar) {
        return getFirstLetter(s, defChar);
    }

    /**
     * The text an avatar without a picture shows: the initials of up to two words of a Latin name,
     * else the last two characters of the name.
     */
    public static String toAvatarText(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.chars().allMatch(c -> c < 0x2E80)) {
            StringBuilder initials = new StringBuilder();
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && initials.length() < 2) {
                    initials.append(Character.toUpperCase(word.charAt(0)));
                }
            }
            return initials.toString();
        }
        return name.length() <= 2 ? name : name.substring(name.length() - 2);
    }

    /** Replaces each "@openId " in the text with "@name " from the map; unknown ids stay. */
    public static String replaceAtOpenIds(String text, Map<Long, String> atOpenIds) {
        if (TextUtils.isEmpty(text) || atOpenIds == null || atOpenIds.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> entry : atOpenIds.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            result = result.replace("@" + entry.getKey() + " ", "@" + entry.getValue().trim() + " ");
        }
        return result;
    }

    /**
     * Like replaceAtOpenIds, and also records in specs where each replaced nick stands in the
     * result; withAtSign makes each range start at the "@" rather than at the nick.
     */
    public static String replaceAtNicks(String text, Map<Long, String> atOpenIds,
            java.util.List<com.alibaba.android.dingtalkbase.utils.span.AtNickSpec> specs, boolean withAtSign) {
        if (TextUtils.isEmpty(text) || atOpenIds == null || atOpenIds.isEmpty()) {
            return text;
        }
        StringBuilder result = new StringBuilder(text);
        java.util.List<long[]> spans = new java.util.ArrayList<>();
        for (Map.Entry<Long, String> entry : atOpenIds.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            String mark = "@" + entry.getKey() + " ";
            String nick = entry.getValue().trim();
            int index = result.indexOf(mark);
            while (index >= 0) {
                result.replace(index + 1, index + mark.length() - 1, nick);
                int delta = nick.length() - (mark.length() - 2);
                for (long[] span : spans) {
                    if (span[2] > index) {
                        span[2] += delta;
                    }
                    if (span[1] > index) {
                        span[1] += delta;
                    }
                }
                spans.add(new long[] {entry.getKey(), index, index + 1 + nick.length()});
                index += nick.length() + 2;
                index = result.indexOf(mark, index);
            }
        }
        if (specs != null) {
            for (long[] span : spans) {
                int i = (int) span[1];
                specs.add(new com.alibaba.android.dingtalkbase.utils.span.AtNickSpec(span[0],
                        withAtSign ? i : i + 1, (int) span[2]));
            }
        }
        return result.toString();
    }

    public static String replaceAtUids(String text, Map<Long, String> atUids) {
        return replaceAtOpenIds(text, atUids);
    }

    public static String applyAtOpenIds(String text, Map<Long, String> atOpenIds) {
        return replaceAtOpenIds(text, atOpenIds);
    }

    public static String formatAtText(String text, Map<Long, String> atOpenIds) {
        return replaceAtOpenIds(text, atOpenIds);
    }

    public static String getAtDisplayString(String text, Map<Long, String> atOpenIds) {
        return replaceAtOpenIds(text, atOpenIds);
    }

    /** The name trimmed, and cut to maxDisplayLength characters with "..." when longer. */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        if (maxDisplayLength > 0 && trimmed.length() > maxDisplayLength) {
            return trimmed.substring(0, maxDisplayLength) + "...";
        }
        return trimmed;
    }

    /** The map as a JSON object keyed by the ids as text, e.g. {"1001":"nick"}. */
    public static String mapToString(Map<Long, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<Long, String> entry : map.entrySet()) {
                    json.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            } catch (Exception e) {
                Log.w("StringUtils", "mapToString failed", e);
            }
        }
        return json.toString();
    }

    /**
     * Reads a JSON object keyed by numeric strings into a map keyed by long. Null, empty or bad
     * input gives the entries read before the fault (none for null or empty).
     */
    public static HashMap<Long, String> stringToMap(String text) {
        HashMap<Long, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(Long.parseLong(key), json.optString(key));
            }
        } catch (Exception e) {
            Log.w("StringUtils", "stringToMap failed", e);
        }
        return map;
    }

    public static Map<Long, String> parseAtList(String atListJson) {
        return stringToMap(atListJson);
    }

    /** The first web link in the text with its range, or null when there is none. */
    public static FixedLinkSpec parseLinkSpec(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = Patterns.WEB_URL.matcher(text);
        if (!m.find()) {
            return null;
        }
        FixedLinkSpec spec = new FixedLinkSpec();
        spec.sourceLink = m.group();
        spec.link = spec.sourceLink.contains("://") ? spec.sourceLink : "http://" + spec.sourceLink;
        spec.url = spec.link;
        spec.start = m.start();
        spec.end = m.end();
        return spec;
    }
}
