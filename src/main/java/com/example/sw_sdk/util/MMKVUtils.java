/*
 * Wraps MMKV's default store with a lazily built singleton. The constructor binds the static mmkv
 * field, so initMMKV must run before the first getInstance. encode picks the MMKV overload by the
 * value's runtime type, and the decode methods supply defaults when a key is missing. Lists go in
 * and out as Gson JSON strings. Two boolean flags are combined into push-mode checks.
 */
package com.example.sw_sdk.util;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MMKVUtils {
    //设置是否使用SocketIO推送模式
    public static final String USE_SOCKET_DISPATCH = "USE_SOCKET_DISPATCH";
    //设置是否使用系统推送模式
    public static final String USE_SYSTEM_DISPATCH = "USE_SYSTEM_DISPATCH";
    public static final String H5_BASE_URL = "INTENT_H5_BASE_URL";
    /**
     * This is a format pattern whose %s must be filled in, for example with String.format, before
     * use as a key.
     */
    public static final String KEY_RECOMMEND_LIST = "KEY_RECOMMEND_LIST_%s";
    public static final String KEY_DATA_PERMISSION_INFO = "KEY_DATA_PERMISSION_INFO";
    public static final String MONITOR_SEARCH_HISTORY = "monitor_search_history";
    public static final String MONITOR_SHOW_TYPE = "monitor_show_type";
    public static final String KEY_DATE_RECORD = "KEY_DATE_RECORD";
    private static MMKVUtils mInstance;
    /**
     * Static, and set only when the singleton is built.
     */
    private static MMKV mmkv;

    private MMKVUtils() {
        mmkv = MMKV.defaultMMKV();
    }

    public static void initMMKV(Context context) {
        MMKV.initialize(context);
    }

    /**
     * Double-checked locking, so the constructor runs at most once even with racing callers.
     */
    public static MMKVUtils getInstance() {
        if (mInstance == null) {
            synchronized (MMKVUtils.class) {
                if (mInstance == null) {
                    mInstance = new MMKVUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * key对应的value存储
     */
    public void encode(String key, Object obj) {
        // Strings, boxed primitives and byte arrays get their typed overloads. Any other object is
        // stored as its toString() text.
        if (obj instanceof String) {
            mmkv.encode(key, (String) obj);
        } else if (obj instanceof Integer) {
            mmkv.encode(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            mmkv.encode(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            mmkv.encode(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            mmkv.encode(key, ((Long) obj).longValue());
        } else if (obj instanceof Double) {
            mmkv.encode(key, ((Double) obj).doubleValue());
        } else if (obj instanceof byte[]) {
            mmkv.encode(key, (byte[]) obj);
        } else {
            //null类型也在这里抛出
            mmkv.encode(key, obj.toString());
        }
    }

    /**
     * key对应的value存储
     */
    public void encodeSet(String key, Set<String> set) {
        mmkv.encode(key, set);
    }

    /**
     * key对应的value存储
     */
    public void encodeParcelable(String key, Parcelable obj) {
        mmkv.encode(key, obj);
    }

    /**
     * key对应的value获取
     */
    public Integer decodeInt(String key, int defValue) {
        return mmkv.decodeInt(key, defValue);
    }

    /**
     * key对应的value获取
     */
    public Double decodeDouble(String key) {
        return mmkv.decodeDouble(key, 0.0);
    }

    /**
     * key对应的value获取
     */
    public Long decodeLong(String key) {
        return mmkv.decodeLong(key, 0L);
    }

    /**
     * 根据key取值，默认返回false
     */
    public Boolean decodeBoolean(String key) {
        return mmkv.decodeBool(key, false);
    }

    /**
     * 根据key取值，取不到时返回defaultValue
     */
    public Boolean decodeBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    /**
     * key对应的value获取
     */
    public Float decodeFloat(String key) {
        return mmkv.decodeFloat(key, 0f);
    }

    /**
     * key对应的value获取
     */
    public byte[] decodeBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    /**
     * key对应的value获取
     */
    public String decodeString(String key) {
        // Unlike the two-argument overload, a missing key here gives an empty string.
        return mmkv.decodeString(key, "");
    }

    /**
     * key对应的value获取
     */
    public String decodeString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    /**
     * key对应的value获取
     */
    public Set<String> decodeStringSet(String key) {
        // When the key is missing, the default is Collections.emptySet(), which cannot be changed,
        // so adding to it throws UnsupportedOperationException.
        return mmkv.decodeStringSet(key, Collections.<String>emptySet());
    }

    /**
     * key对应的value获取
     */
    public Parcelable decodeParcelable(String key) {
        return mmkv.decodeParcelable(key, (Class<? extends Parcelable>) null);
    }

    /**
     * key对应的value移除
     */
    public void removeKey(String key) {
        mmkv.removeValueForKey(key);
    }

    /**
     * 移除全部key-value
     */
    public void clearAll() {
        mmkv.clearAll();
    }

    /**
     * 保存list，以JSON字符串的方式保存
     */
    public boolean putList(String key, List<String> datalist) {
        // A new Gson is made on each call, and the list is stored as a JSON array string.
        String strJson = new Gson().toJson(datalist);
        return mmkv.encode(key, strJson);
    }

    /**
     * 获取以JSON字符串保存的list
     */
    public List<String> getList(String key) {
        // Reads with a null default, and Gson gives null for null input, so a missing key returns
        // null.
        return new Gson().fromJson(mmkv.decodeString(key, null),
                new TypeToken<List<Object>>() {
                }.getType());
    }


    /**
     * USE_SYSTEM_DISPATCH takes priority. Socket mode needs system false and socket true, IM needs
     * both false, and system needs system true and socket false, so both flags set matches none of
     * the three.
     */
    public boolean isSocketIo() {
        return !MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SYSTEM_DISPATCH)
                && MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SOCKET_DISPATCH);
    }

    public boolean isIm() {
        return !MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SYSTEM_DISPATCH)
                && !MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SOCKET_DISPATCH);
    }

    public boolean isSystem() {
        return MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SYSTEM_DISPATCH)
                && !MMKVUtils.getInstance().decodeBoolean(MMKVUtils.USE_SOCKET_DISPATCH);
    }
}
