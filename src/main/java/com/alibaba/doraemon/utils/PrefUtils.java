/*
 * Static helpers that read, write, remove and test typed values in SharedPreferences, all routed
 * through getSharedPreferences. That lookup resolves a context (falling back to
 * Doraemon.getContext()), maps an empty name to the default file, and caches one instance per key
 * in a process-wide concurrent map. In the main process the cached object wraps the platform file
 * opened in private mode; in other processes it is a RemoteSharedPreferencesProxy unless the
 * caller asks for a local instance. Each setter opens an editor, puts one value and calls apply,
 * and each getter passes its default straight to the underlying get call. Overloads without a tag
 * use the default file, and overloads with isLocal choose between the local lookup and the shared
 * one.
 */
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.ProcessUtils;
import com.alibaba.doraemon.sp.RemoteSharedPreferencesProxy;
import com.alibaba.doraemon.sp.SharedPreferencesWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地数据存取的方法工具
 */
public class PrefUtils {

    /**
     * Name of the file used whenever the caller passes a null or empty name or tag.
     */
    private static final String PREF_TAG_DEFAULT = "PrefUtils";

    /**
     * Cache of SharedPreferences instances, keyed by file name, or by name plus "_local" for local
     * instances in a non-main process; entries are never removed, so the first object built for a
     * key serves that key for the life of the process.
     */
    private static final Map<String, SharedPreferences> sSharedPreferencesMap = new ConcurrentHashMap<String, SharedPreferences>();

    /**
     * 获取默认的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences() {
        // A null context and a null name resolve to the global context and the default file, so
        // this returns something only when Doraemon.getContext() is non-null.
        return getSharedPreferences(null, null);
    }

    /**
     * 获取默认的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, null);
    }

    /**
     * 获取默认的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(null, name);
    }

    /**
     * 获取默认的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // A null context falls back to the global one; if that is also null the method returns
        // null without touching the cache.
        if (null == context) {
            context = Doraemon.getContext();
        }
        if (null == context) {
            return null;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the default
        // file.
        if (TextUtils.isEmpty(name)) {
            name = PREF_TAG_DEFAULT;
        }

        // The cache key here is the bare name, the same key the three-argument overload uses for
        // non-local requests, so both overloads share one instance per name.
        SharedPreferences sp = sSharedPreferencesMap.get(name);
        if (null == sp) {
            // The process check runs only when a key is first seen; in the main process the
            // platform file is wrapped, and elsewhere a proxy is built from the context and name.
            if (ProcessUtils.isMainProcess(context)) {
                sp = new SharedPreferencesWrapper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            } else {
                sp = new RemoteSharedPreferencesProxy(context, name);
            }
            // Once stored under the name, later calls for this name skip the process check and
            // return the same object.
            sSharedPreferencesMap.put(name, sp);
        }

        return sp;
    }

    /**
     * 获取默认的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, boolean isLocal) {
        return getSharedPreferences(context, null, isLocal);
    }

    /**
     * 获取默认的SharedPreferences
     * @param name SharedPrederences名称
     * @param isLocal true --- 获取只在本进程内有效的SharedPreferences
     *                false --- 等同于getSharedPreferences(name)
     */
    public static SharedPreferences getSharedPreferences(String name, boolean isLocal) {
        return getSharedPreferences(null, name, isLocal);
    }

    /**
     * 获取默认的SharedPreferences
     * @param isLocal true --- 获取只在本进程内有效的SharedPreferences
     *                false --- 等同于getSharedPreferences()
     */
    public static SharedPreferences getSharedPreferences(boolean isLocal) {
        return getSharedPreferences(null, null, isLocal);
    }

    /**
     * 获取默认的SharedPreferences
     * @param name SharedPrederences名称
     * @param isLocal true --- 获取只在本进程内有效的SharedPreferences
     *                false --- 等同于getSharedPreferences(name)
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, boolean isLocal) {
        if (null == context) {
            context = Doraemon.getContext();
        }
        if (null == context) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            name = PREF_TAG_DEFAULT;
        }

        // Computed on every call, before the cache lookup, because it decides both the cache key
        // and the kind of object that is built.
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        // 缓存key区分local，文件名仍为name
        String key = name;
        //注:只有子进程才能使用local的SharePreferences
        if (!isMainProcess && isLocal) {
            //子进程
            key = StringUtils.getAppendString(name, "_", "local");
        }

        // Example: in a non-main process, name "PrefUtils" with isLocal true looks up
        // "PrefUtils_local" and, on a miss, wraps the platform file "PrefUtils"; with isLocal
        // false it looks up "PrefUtils" and builds a proxy. In the main process isLocal changes
        // nothing, because both cases use key "PrefUtils" and a wrapper.
        SharedPreferences sp = sSharedPreferencesMap.get(key);
        if (null == sp) {
            // isLocal affects the built type only outside the main process, where it selects the
            // wrapped local file instead of the proxy.
            if (isMainProcess || isLocal) {
                sp = new SharedPreferencesWrapper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            } else {
                sp = new RemoteSharedPreferencesProxy(context, name);
            }
            // Local instances are stored under the suffixed key, so they never collide with the
            // proxy cached under the plain name in the same process.
            sSharedPreferencesMap.put(key, sp);
        }

        return sp;
    }

    /**
     * A null tag makes the two-argument getSharedPreferences use the default file.
     */
    public static void setString(String key, String value) {
        setString(null, key, value);
    }

    /**
     * 保存String类型的值
     */
    public static void setString(String tag, String key, String value) {
        // The tag is used as the file name, and edit() is called directly on the lookup result, so
        // this needs a context to be available.
        SharedPreferences.Editor editor = getSharedPreferences(tag).edit();

        editor.putString(key, value);

        // The put is committed with apply rather than commit, so the method returns no success
        // flag.
        editor.apply();
    }

    public static String getString(String key) {
        // Missing keys in the default file read as the empty string, not null.
        return getString(null, key, "");
    }

    public static String getString(String key, String defValue) {
        // Uses the no-argument lookup, which reaches the same default file as a null tag.
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * 获取String类型的值
     */
    public static String getString(String tag, String key, String defValue) {
        return getSharedPreferences(tag).getString(key, defValue);
    }

    public static void setString(String key, String value, boolean isLocal) {
        setString(null, key, value, isLocal);
    }

    /**
     * 保存String类型的值
     */
    public static void setString(String tag, String key, String value, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        // isLocal true goes through getSharedPreferences(String, boolean); false uses the plain
        // lookup, which returns the same cached object as getSharedPreferences(tag, false).
        if (isLocal) {
            editor = getSharedPreferences(tag, isLocal).edit();
        } else {
            editor = getSharedPreferences(tag).edit();
        }

        editor.putString(key, value);

        editor.apply();
    }

    public static String getString(String key, boolean isLocal) {
        return getString(null, key, "", isLocal);
    }

    public static String getString(String key, String defValue, boolean isLocal) {
        // The ternary only chooses which cached instance to read; the key and the default are
        // passed through unchanged.
        return (isLocal ? getSharedPreferences(isLocal) : getSharedPreferences()).getString(key, defValue);
    }

    /**
     * 获取String类型的值
     */
    public static String getString(String tag, String key, String defValue, boolean isLocal) {
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).getString(key, defValue);
    }

    public static void setInt(String key, int value) {
        setInt(null, key, value);
    }

    /**
     * 保存int类型的值
     */
    public static void setInt(String tag, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(tag).edit();

        editor.putInt(key, value);

        editor.apply();
    }

    public static int getInt(String key) {
        // Absent keys in the default file read as 0.
        return getInt(null, key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public static int getInt(String tag, String key) {
        return getInt(tag, key, 0);
    }

    /**
     * 获取int类型的值
     */
    public static int getInt(String tag, String key, int defValue) {
        // Every int getter without isLocal ends here, with a default of 0 unless one is given.
        return getSharedPreferences(tag).getInt(key, defValue);
    }

    public static void setInt(String key, int value, boolean isLocal) {
        setInt(null, key, value, isLocal);
    }

    /**
     * 保存int类型的值
     */
    public static void setInt(String tag, String key, int value, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        if (isLocal) {
            editor = getSharedPreferences(tag, isLocal).edit();
        } else {
            editor = getSharedPreferences(tag).edit();
        }

        editor.putInt(key, value);

        editor.apply();
    }

    public static int getInt(String key, boolean isLocal) {
        return getInt(null, key, 0, isLocal);
    }

    public static int getInt(String key, int defValue, boolean isLocal) {
        return getInt(null, key, defValue, isLocal);
    }

    public static int getInt(String tag, String key, boolean isLocal) {
        return getInt(tag, key, 0, isLocal);
    }

    /**
     * 获取int类型的值
     */
    public static int getInt(String tag, String key, int defValue, boolean isLocal) {
        // The selection matches the setter: the local instance when isLocal is true, otherwise the
        // per-name instance.
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).getInt(key, defValue);
    }

    public static void setLong(String key, long value) {
        setLong(null, key, value);
    }

    /**
     * 保存long类型的值
     */
    public static void setLong(String tag, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(tag).edit();

        editor.putLong(key, value);

        editor.apply();
    }

    public static long getLong(String key) {
        // Absent keys read as 0L.
        return getLong(null, key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public static long getLong(String tag, String key) {
        return getLong(tag, key, 0L);
    }

    /**
     * 获取long类型的值
     */
    public static long getLong(String tag, String key, long defValue) {
        return getSharedPreferences(tag).getLong(key, defValue);
    }

    public static void setLong(String key, long value, boolean isLocal) {
        setLong(null, key, value, isLocal);
    }

    /**
     * 保存long类型的值
     */
    public static void setLong(String tag, String key, long value, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        if (isLocal) {
            editor = getSharedPreferences(tag, isLocal).edit();
        } else {
            editor = getSharedPreferences(tag).edit();
        }

        editor.putLong(key, value);

        editor.apply();
    }

    public static long getLong(String key, boolean isLocal) {
        return getLong(null, key, 0L, isLocal);
    }

    public static long getLong(String key, long defValue, boolean isLocal) {
        return getLong(null, key, defValue, isLocal);
    }

    public static long getLong(String tag, String key, boolean isLocal) {
        return getLong(tag, key, 0L, isLocal);
    }

    /**
     * 获取long类型的值
     */
    public static long getLong(String tag, String key, long defValue, boolean isLocal) {
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).getLong(key, defValue);
    }

    public static void setFloat(String key, float value) {
        setFloat(null, key, value);
    }

    /**
     * 保存Float类型的值
     */
    public static void setFloat(String tag, String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences(tag).edit();

        editor.putFloat(key, value);

        editor.apply();
    }

    public static float getFloat(String key) {
        // Absent keys read as 0f.
        return getFloat(null, key, 0f);
    }

    /**
     * defValue is an int widened to float, so a fractional default has to go through getFloat(tag,
     * key, defValue) with a null tag.
     */
    public static float getFloat(String key, int defValue) {
        return getFloat(null, key, defValue);
    }

    public static float getFloat(String tag, String key) {
        return getFloat(tag, key, 0f);
    }

    /**
     * 获取float类型的值
     */
    public static float getFloat(String tag, String key, float defValue) {
        return getSharedPreferences(tag).getFloat(key, defValue);
    }

    public static void setFloat(String key, float value, boolean isLocal) {
        setFloat(null, key, value, isLocal);
    }

    /**
     * 保存Float类型的值
     */
    public static void setFloat(String tag, String key, float value, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        if (isLocal) {
            editor = getSharedPreferences(tag, isLocal).edit();
        } else {
            editor = getSharedPreferences(tag).edit();
        }

        editor.putFloat(key, value);

        editor.apply();
    }

    public static float getFloat(String key, boolean isLocal) {
        return getFloat(null, key, 0f, isLocal);
    }

    public static float getFloat(String key, int defValue, boolean isLocal) {
        return getFloat(null, key, defValue, isLocal);
    }

    public static float getFloat(String tag, String key, boolean isLocal) {
        return getFloat(tag, key, 0f, isLocal);
    }

    /**
     * 获取float类型的值
     */
    public static float getFloat(String tag, String key, float defValue, boolean isLocal) {
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).getFloat(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    /**
     * 保存Boolean类型的值
     */
    public static void setBoolean(String tag, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(tag).edit();

        editor.putBoolean(key, value);

        editor.apply();
    }

    public static boolean getBoolean(String key) {
        // Absent keys read as false.
        return getBoolean(null, key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public static boolean getBoolean(String tag, String key) {
        return getBoolean(tag, key, false);
    }

    /**
     * 获取Boolean类型的值
     */
    public static boolean getBoolean(String tag, String key, boolean defValue) {
        return getSharedPreferences(tag).getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value, boolean isLocal) {
        setBoolean(null, key, value, isLocal);
    }

    /**
     * 保存Boolean类型的值
     */
    public static void setBoolean(String tag, String key, boolean value, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        if (isLocal) {
            editor = getSharedPreferences(tag, isLocal).edit();
        } else {
            editor = getSharedPreferences(tag).edit();
        }

        editor.putBoolean(key, value);

        editor.apply();
    }

    /**
     * 获取Boolean类型的值
     */
    public static boolean getBoolean(String tag, String key, boolean defValue, boolean isLocal) {
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).getBoolean(key, defValue);
    }

    public static void setStringSet(String key, Set<String> values) {
        // String sets always go to the default file; these overloads take no tag.
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putStringSet(key, values);

        editor.apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        // When the key is absent, the given default set is returned.
        return getSharedPreferences().getStringSet(key, defValue);
    }

    public static void setStringSet(String key, Set<String> values, boolean isLocal) {
        SharedPreferences.Editor editor = null;
        if (isLocal) {
            // getSharedPreferences(boolean) passes null for both context and name, so the local
            // variant also targets the default file.
            editor = getSharedPreferences(isLocal).edit();
        } else {
            editor = getSharedPreferences().edit();
        }

        editor.putStringSet(key, values);

        editor.apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValue, boolean isLocal) {
        return (isLocal ? getSharedPreferences(isLocal) : getSharedPreferences()).getStringSet(key, defValue);
    }

    /**
     * 根据key删除数据
     */
    public static void removeData(String key) {
        // Removes one key from the default file.
        removeData(null, key);
    }

    /**
     * 根据key删除数据
     */
    public static void removeData(String tag, String key) {
        // Other keys in the file are left untouched; a key that is not present still goes through
        // the same edit and apply.
        getSharedPreferences(tag).edit().remove(key).apply();
    }

    /**
     * 清空所有该模块下数据
     */
    public static void removeData() {
        // Despite its name this clears the whole default file, exactly as removeAll() does.
        removeAll(null);
    }

    /**
     * 清空所有数据
     */
    public static void removeAll() {
        removeAll(null);
    }

    /**
     * 根据tag清空所有数据
     */
    public static void removeAll(String tag) {
        // clear removes every key in the file named by tag, or in the default file when tag is
        // null or empty.
        getSharedPreferences(tag).edit().clear().apply();
    }

    /**
     * 判断是否存在对象
     */
    public static boolean contains(String key) {
        return contains(null, key);
    }

    /**
     * 判断是否存在对象
     */
    public static boolean contains(String tag, String key) {
        // Checks only the file named by tag, so a key written under a different tag reports false.
        return getSharedPreferences(tag).contains(key);
    }

    /**
     * 根据key删除数据
     */
    public static void removeData(String key, boolean isLocal) {
        removeData(null, key, isLocal);
    }

    /**
     * 根据key删除数据
     */
    public static void removeData(String tag, String key, boolean isLocal) {
        (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).edit().remove(key).apply();
    }

    /**
     * 清空所有该模块下数据
     */
    public static void removeData(boolean isLocal) {
        // Like removeData(), this clears the whole default file, choosing the local or shared
        // instance by isLocal.
        removeAll(null, isLocal);
    }

    /**
     * 清空所有数据
     */
    public static void removeAll(boolean isLocal) {
        removeAll(null, isLocal);
    }

    /**
     * 根据tag清空所有数据
     */
    public static void removeAll(String tag, boolean isLocal) {
        (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).edit().clear().apply();
    }

    /**
     * 判断是否存在对象
     */
    public static boolean contains(String key, boolean isLocal) {
        return contains(null, key, isLocal);
    }

    /**
     * 判断是否存在对象
     */
    public static boolean contains(String tag, String key, boolean isLocal) {
        // In a non-main process, a local instance and a shared instance of the same file are
        // distinct objects, so the answer comes from whichever one isLocal picks.
        return (isLocal ? getSharedPreferences(tag, isLocal) : getSharedPreferences(tag)).contains(key);
    }
}
