/*
 * Static helpers for the IM layer: JSON conversion through fastjson, number parsing with
 * fallbacks, file-path checks, sorted insertion, joining of id lists, and lookups on Message and
 * Conversation objects. The JSON methods share one convention. Empty input, or a parse or
 * conversion failure, yields null, and failures are logged through TraceUtil instead of being
 * thrown, so to a caller null can mean either "nothing" or "bad input". The id helpers use the
 * same comma separator, so splitToIntList reads the format that joinIntList writes. Several
 * helpers rely on parseLong, parseInt and digest from the parent Utils class.
 */
package com.alibaba.wukong.im.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.TraceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Utils extends com.alibaba.wukong.utils.Utils {

    /**
     * The one comma used by splitToIntList, joinIntList and joinMessageIds, which keeps the split
     * and join formats in step.
     */
    private static final String separator = ",";
    /**
     * Conversation extension keys read by getConversationLongId: "id" is tried first, and "orgId"
     * is read only when "id" is absent.
     */
    private static final String orgIdKey = "orgId";
    private static final String idKey = "id";

    /**
     * Parses a JSON object into string keys and values; null, empty or unparsable input gives null
     * instead of an exception.
     */
    public static Map<String, String> parseMap(String source) {
        return fromJsonWithType(source, new TypeReference<Map<String, String>>() {
        });
    }

    public static <K, V> String mapToString(Map<K, V> source) {
        // A null map gives null rather than the text "null".
        return source == null ? null : JSON.toJSONString(source);
    }

    /**
     * Empty input and JSON that fastjson can't map onto cls both return null, so a null result
     * doesn't tell the two cases apart.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
             TraceUtil.logInfoTagged("fromFastJson", "parse json to object exception: " + e.getMessage());
             return null;
        }
    }

    /**
     * Same contract as fromJson, but the TypeReference keeps generic type arguments that a Class
     * can't carry, such as the Map<String, String> used by parseMap.
     */
    public static <T> T fromJsonWithType(String json, TypeReference<T> typeReference) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JSON.parseObject(json, typeReference);
        } catch (Exception e) {
             TraceUtil.logInfoTagged("fromFastJson", "parse json to object with type exception: " + e.getMessage());
             return null;
        }
    }

    /**
     * Converts an object into fastjson's JSON tree form; null input and conversion errors both
     * give null.
     */
    public static Object toJsonObject(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            return JSON.toJSON(obj);
        } catch (Exception e) {
            TraceUtil.logInfoTagged("toFastJsonObject", "convert object to json exception: " + e.getMessage());
            return null;
        }
    }

    public static int intOrDefault(Integer integer, int defaultValue) {
        return (integer == null) ? defaultValue : integer;
    }

    /**
     * Hashes the UTF-8 bytes with the inherited digest using "MD5"; null input gives null, and the
     * catch exists only to satisfy the checked exception, since UTF-8 is always supported by Java.
     */
    public static String md5(String origin) {
        if (origin == null) {
            return null;
        }

        try {
            return digest(origin.getBytes("utf-8"), "MD5");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Inserts e into a list already sorted ascending, scanning from the end so that e lands after
     * any equal elements. For [1,3,5], e=4 matches at index 1 and goes to index 2, e=2 matches
     * nothing in the loop and goes to index 1, and e=0 goes to index 0. A null list or null
     * element is ignored.
     */
    public static <E extends Comparable<? super E>> void insertSorted(List<E> list, E e) {
        if (list == null || e == null) {
            return;
        }
        if (list.isEmpty()) {
            list.add(e);
        } else {
            for (int i = list.size() - 1; i > 0; --i) {
                if (e.compareTo(list.get(i)) >= 0) {
                    list.add(i + 1, e);
                    return;
                }
            }
            // The loop stops before index 0, so the first element is compared here to choose
            // between the front slot and the second slot.
            if (e.compareTo(list.get(0)) < 0) {
                list.add(0, e);
            } else {
                list.add(1, e);
            }
        }
    }

    /**
     * Absolute paths and "file:" URIs in any letter case count as local files; anything else, such
     * as an http URL, does not.
     */
    public static boolean isFilePath(String path) {
        return (path != null) && (path.startsWith("/") || path.toLowerCase().startsWith("file:"));
    }

    /**
     * Returns the text after the last '/', so "/sdcard/a.jpg" gives "a.jpg". A path ending in '/'
     * gives null, and a "file:" path with no slash is returned whole.
     */
    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && isFilePath(path)) {
            int index = path.lastIndexOf('/');
            if (index >= 0) {
                return (index + 1) < path.length() ? path.substring(index + 1) : null;
            }
            return path;
        } else {
            return null;
        }
    }

    /**
     * Each element goes through optString, so non-string values are turned into text rather than
     * skipped, and the list has the array's length.
     */
    public static List<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        int length = jsonArray.length();
        List<String> result = new ArrayList<>(length);
        for (int i = 0; i < length; ++i) {
            result.add(jsonArray.optString(i));
        }

        return result;
    }

    /**
     * Compares thread ids with the main looper's thread, so the result is true only on the UI
     * thread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Null, empty or non-numeric text, including numbers outside the long range, falls back to
     * defValue.
     */
    public static long parseLongOrDefault(String str, long defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }

        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Same rule for int: "abc" or "3000000000" both give defValue.
     */
    public static int parseIntOrDefault(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
             return defValue;
        }
    }

    /**
     * Null when either the message or its conversation is null.
     */
    public static String getConversationId(Message message) {
        if (message == null) {
            return null;
        }
        Conversation conversation = message.conversation();
        return conversation != null ? conversation.conversationId() : null;
    }

    public static boolean isMessageSkippable(Message message) {
        return false;
    }

    public static boolean containsColon(String id) {
        // Null or empty ids give false.
        return TextUtils.isEmpty(id) ? false : id.contains(":");
    }

    /**
     * A null conversation gives 0. Otherwise the "id" extension is parsed, with "orgId" used only
     * when "id" is null, so an empty "id" is still passed to parseLong.
     */
    public static long getConversationLongId(Conversation conversation) {
        if (conversation == null) {
            return 0;
        } else {
            String id = conversation.extension(idKey);
            return parseLong((id != null) ? id : conversation.extension(orgIdKey));
        }
    }

    /**
     * Splits on commas and parses each piece with the inherited parseInt. "1,2,3" gives three
     * entries, and "1,2," gives two, because String.split drops trailing empty pieces. Empty input
     * gives null, not an empty list.
     */
    public static List<Integer> splitToIntList(String idArrayStr) {
        if (TextUtils.isEmpty(idArrayStr)) {
            return null;
        }

        ArrayList<Integer> idList = new ArrayList<>();
        String[] idArray = idArrayStr.split(separator);
        for (String id : idArray) {
            idList.add(parseInt(id));
        }

        return idList;
    }

    /**
     * The first element is appended directly and each later one after a comma through
     * toJsonObject; a null or empty list gives "".
     */
    public static String joinIntList(List<Integer> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(list.get(0));

            for (int i = 1, size = list.size(); i < size; ++i) {
                sb.append(separator).append(toJsonObject(list.get(i)));
            }

            return sb.toString();
        }
        return "";
    }

    /**
     * Joins the ids of the given messages.
     *
     * @param msgs list of messages
     * @return joined string like {1,2,3,4,5}
     */
    public static String joinMessageIds(final List<? extends Message> msgs) {
        // A null or empty list gives "", whereas a list holding only null messages gives "{}".
        if (ListUtils.isEmpty(msgs)) {
            return "";
        }

        final StringBuilder strBuilder = new StringBuilder(0x7b);
        strBuilder.append('{');
        for (Message msg : msgs) {
            if (msg != null) {
                strBuilder.append(msg.messageId()).append(separator); // each element trailed with separator.
            }
        }
        // A length of 1 means only "{" was written because every message was null, so there is no
        // separator to remove.
        if (strBuilder.length() > 1) {
            strBuilder.deleteCharAt(strBuilder.length() - 1); // remove trailing separator
        }
        return strBuilder.append('}').toString();
    }
}
