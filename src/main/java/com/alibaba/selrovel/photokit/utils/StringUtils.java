package com.alibaba.selrovel.photokit.utils;

import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text helpers of the photo kit. */
public final class StringUtils {

    /** An @ of a user in a message's text: "@", the user's open id, a space. */
    private static final Pattern AT_OPEN_ID = Pattern.compile("@(\\d+) ");

    private StringUtils() {
    }

    /** The parts joined; a null part is written "null". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String getSafeString(String text) {
        return text == null ? "" : text;
    }

    /** The url of a media id, or the url itself, trimmed. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return MediaIdManager.isMediaIdUri(trimmed) ? MediaIdManager.transferToHttpUrl(trimmed) : trimmed;
    }

    /** The text with each "@openId " that the map names written as "@name ". */
    public static String formatAtText(String text, Map<Long, String> atOpenIds) {
        if (text == null || atOpenIds == null || atOpenIds.isEmpty()) {
            return text;
        }
        Matcher matcher = AT_OPEN_ID.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = null;
            try {
                name = atOpenIds.get(Long.parseLong(matcher.group(1)));
            } catch (NumberFormatException ignored) {
                // an id too long for a long names nobody
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(name == null ? matcher.group() : "@" + name + " "));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
