/*
 * Stores and reads typed key/value settings in one named SharedPreferences file, always preferring
 * the application context held by DingtalkBase over the caller's context. Each typed put/get comes
 * in two forms: a plain form that uses getPreferences(context), and a form with isMultiProcess
 * that picks between the two getPreferences overloads. The App* variants derive the stored key
 * from the current user's uid and the given name, so separate accounts keep separate values in the
 * same file. Writes commit through apply(), so a later get in the same process sees the new value
 * at once, while the disk write finishes in the background.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.utils.PrefUtils;

import java.util.Set;

/**
 * Stateless static helper; the only shared state is the preferences file named by fileName, which
 * every method reads or writes through getPreferences.
 */
public class PreferenceUtils {
    /**
     * Single file name for every call here, so plain keys and uid-derived App keys live side by
     * side in the same file.
     */
    private static final String fileName = "PreferenceUtils";

    /**
     * Resolves the preferences file. When DingtalkBase already holds an application, the caller's
     * context is replaced by it, so an Activity passed here is not the context handed to
     * PrefUtils; the caller's context is only used while no application is set.
     */
    public static SharedPreferences getPreferences(Context context) {
        // The application is fetched twice, once to test and once to assign; the replacement
        // happens only when the first fetch is non-null.
        if (DingtalkBase.getInstance().getApplication() != null) {
            context = DingtalkBase.getInstance().getApplication();
        }
        // Delegates to PrefUtils with the shared file name; what mode or caching it applies is
        // decided there.
        return PrefUtils.getSharedPreferences(context, fileName);
    }

    /**
     * Same context substitution as the one-argument form, but forwards isMultiProcess to PrefUtils
     * so the caller can request the multi-process flavour of the same file.
     */
    public static SharedPreferences getPreferences(Context context,
                                                   boolean isMultiProcess) {
        if (DingtalkBase.getInstance().getApplication() != null) {
            context = DingtalkBase.getInstance().getApplication();
        }
        // The flag is passed through unchanged; callers in this class only reach this overload
        // with true, since false always routes to getPreferences(context) instead.
        return PrefUtils.getSharedPreferences(context, fileName,
                isMultiProcess);
    }

    /**
     * Writes one string under name in the single-process file; a null value is handed to
     * Editor.putString as is.
     */
    public static void putString(Context context, String name, String value) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        mSharedPreferences.putString(name, value);
        // apply() updates memory immediately and writes to disk asynchronously, so this method
        // returns before the write is durable and reports no failure.
        mSharedPreferences.apply();
    }

    /**
     * 获取字符串数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static String getString(Context context, String name) {
        // An absent key yields the empty string here rather than null, so callers cannot tell a
        // missing entry from a stored empty string.
        return getString(context, name, "");
    }

    /**
     * 获取字符串数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static String getString(Context context, String name,
                                   String defaultValue) {
        // Editor-side getString throws ClassCastException if name was stored with another type,
        // such as an int.
        return getPreferences(context).getString(name, defaultValue);
    }

    /**
     * isMultiProcess true selects getPreferences(context, true); false selects the one-argument
     * getPreferences rather than passing false through, so both flags reach the same file name.
     */
    public static void putString(Context context, String name, String value,
                                 boolean isMultiProcess) {
        // The file is chosen before edit(), so the write and its apply() go to the same
        // preferences instance the matching get would read.
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putString(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取字符串数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static String getString(Context context, String name,
                                   boolean isMultiProcess) {
        // Default is the empty string, matching the single-process getString.
        return getString(context, name, "", isMultiProcess);
    }

    /**
     * 获取字符串数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static String getString(Context context, String name,
                                   String defaultValue, boolean isMultiProcess) {
        // Same selection as the put side: a value written with isMultiProcess true should be read
        // with true as well, since the two paths reach PrefUtils through different overloads.
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getString(name, defaultValue);
    }

    /**
     * Stores an int under name; reading it back with getLong or getFloat would fail with a
     * ClassCastException because SharedPreferences keeps the stored type.
     */
    public static void putInt(Context context, String name, int value) {
        SharedPreferences.Editor mSharedPreferences = (getPreferences(context))
                .edit();
        mSharedPreferences.putInt(name, value);
        mSharedPreferences.apply();
    }

    public static int getInt(Context context, String name) {
        // Missing keys read as 0 through the boxed-default overload.
        return getInt(context, name, Integer.valueOf(0));
    }

    /**
     * defaultValue is an Integer that is unboxed when passed to SharedPreferences.getInt, so a
     * null default throws NullPointerException even when the key exists.
     */
    public static int getInt(Context context, String name, Integer defaultValue) {
        return getPreferences(context).getInt(name, defaultValue);
    }

    /**
     * Multi-process variant of putInt; same file selection as the other isMultiProcess writers.
     */
    public static void putInt(Context context, String name, int value,
                              boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putInt(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static int getInt(Context context, String name,
                             boolean isMultiProcess) {
        // Missing keys read as 0, identical to the single-process getInt(context, name).
        return getInt(context, name, Integer.valueOf(0), isMultiProcess);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static int getInt(Context context, String name,
                             Integer defaultValue, boolean isMultiProcess) {
        // The boxed defaultValue is unboxed here as well, so null is not an accepted default.
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getInt(name, defaultValue);
    }

    /**
     * Stores a long; values such as millisecond timestamps fit without truncation, unlike putInt.
     */
    public static void putLong(Context context, String name, long value) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        mSharedPreferences.putLong(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static long getLong(Context context, String name) {
        // Missing keys read as 0L.
        return getLong(context, name, 0L);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static long getLong(Context context, String name, long defaultValue) {
        // A key written by putInt cannot be read here; SharedPreferences does not widen int to
        // long and throws ClassCastException.
        return getPreferences(context).getLong(name, defaultValue);
    }

    /**
     * Multi-process variant of putLong using the same file selection rule.
     */
    public static void putLong(Context context, String name, long value,
                               boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putLong(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static long getLong(Context context, String name,
                               boolean isMultiProcess) {
        return getLong(context, name, 0L, isMultiProcess);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static long getLong(Context context, String name,
                               long defaultValue, boolean isMultiProcess) {
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getLong(name, defaultValue);
    }

    /**
     * Stores a float; a double must be narrowed by the caller before calling.
     */
    public static void putFloat(Context context, String name, float value) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        mSharedPreferences.putFloat(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static float getFloat(Context context, String name) {
        // Missing keys read as 0.0F.
        return getFloat(context, name, 0.0F);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static float getFloat(Context context, String name,
                                 float defaultValue) {
        // A stored NaN or infinity comes back unchanged, since the value is returned as stored.
        return getPreferences(context).getFloat(name, defaultValue);
    }

    public static void putFloat(Context context, String name, float value,
                                boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putFloat(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static float getFloat(Context context, String name,
                                 boolean isMultiProcess) {
        return getFloat(context, name, 0.0F, isMultiProcess);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static float getFloat(Context context, String name,
                                 float defaultValue, boolean isMultiProcess) {
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getFloat(name, defaultValue);
    }

    /**
     * Stores a boolean under name in the single-process file.
     */
    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        mSharedPreferences.putBoolean(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static boolean getBoolean(Context context, String name) {
        // Missing keys read as false here, whereas getAppBoolean(name) defaults to true.
        return getBoolean(context, name, false);
    }

    /**
     * 获取数据
     *
     * @param name         参数名
     * @param defaultValue 缺省值
     * @return 参数值, 如果没有, 返回缺省值
     */
    public static boolean getBoolean(Context context, String name,
                                     boolean defaultValue) {
        // Returns defaultValue only when name is absent; a stored false is returned as false.
        return getPreferences(context).getBoolean(name, defaultValue);
    }

    /**
     * Multi-process variant of putBoolean; there is no multi-process getBoolean without an
     * explicit default.
     */
    public static void putBoolean(Context context, String name, boolean value,
                                  boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putBoolean(name, value);
        mSharedPreferences.apply();
    }

    /**
     * 获取数据
     *
     * @param name 参数名
     * @return 参数值
     */
    public static boolean getBoolean(Context context, String name,
                                     boolean defaultValue, boolean isMultiProcess) {
        // The caller must supply a default; choose true or false to match how the setting is read
        // elsewhere.
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getBoolean(name, defaultValue);
    }

    /**
     * Removes one key; removing an absent key is a no-op for SharedPreferences.
     */
    public static void remove(Context context, String name) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        mSharedPreferences.remove(name);
        mSharedPreferences.apply();
    }

    /**
     * Empties the whole single-process file, which includes every uid-derived App key of every
     * user, not only the current one.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor mSharedPreferences = getPreferences(context)
                .edit();
        // Editor.clear() is applied before any puts made in the same edit, but this editor has
        // none, so the file ends up empty.
        mSharedPreferences.clear();
        mSharedPreferences.apply();
    }

    /**
     * 删除数据
     *
     * @param name 参数名
     */
    public static void removeAppKey(String name) {
        // Uses the singleton's application and uid directly, so no caller context is involved.
        DingtalkBase context = DingtalkBase.getInstance();
        // The key is built from the uid's String.valueOf text and name, the same construction
        // every App getter and setter uses, so this removes exactly what putApp* stored for the
        // current uid.
        remove(context.getApplication(), BaseCoreStringUtils
                .concatStrings(String.valueOf(context.getDDContext().getUid()),
                        name));
    }

    /**
     * Multi-process variant of remove with the usual file selection.
     */
    public static void remove(Context context, String name,
                              boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.remove(name);
        mSharedPreferences.apply();
    }

    /**
     * Empties the selected file; with isMultiProcess true it reaches PrefUtils through the flagged
     * overload.
     */
    public static void clear(Context context, boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.clear();
        mSharedPreferences.apply();
    }

    /**
     * 删除数据
     *
     * @param name 参数名
     */
    public static void removeAppKey(String name, boolean isMultiProcess) {
        // Removes the current user's copy of name from the file selected by isMultiProcess; other
        // users' copies stay.
        DingtalkBase context = DingtalkBase.getInstance();
        remove(context.getApplication(), BaseCoreStringUtils
                .concatStrings(String.valueOf(context.getDDContext().getUid()),
                        name), isMultiProcess);
    }

    /**
     * 判断是否包含key
     *
     * @param name 参数名
     * @return true contains key, or false
     */
    public static boolean contains(Context context, String name) {
        // True even when the stored value is null-like or of a different type; contains only
        // checks for the key.
        return getPreferences(context).contains(name);
    }

    /**
     * 判断是否包含key
     *
     * @param name 参数名
     * @return true contains key, or false
     */
    public static boolean containsAppKey(Context context, String name) {
        // Builds the uid-derived key at call time, so after the uid changes this checks the new
        // user's key, not the one written earlier.
        return contains(
                context,
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name));
    }

    /**
     * 判断是否包含key
     *
     * @param name 参数名
     * @return true contains key, or false
     */
    public static boolean contains(Context context, String name,
                                   boolean isMultiProcess) {
        // Checks presence in the file selected by isMultiProcess; a key written only through the
        // other path may report false.
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).contains(name);
    }

    /**
     * 判断是否包含key
     *
     * @param name 参数名
     * @return true contains key, or false
     */
    public static boolean containsAppKey(Context context, String name,
                                         boolean isMultiProcess) {
        // Multi-process presence check for the current user's derived key.
        return contains(
                context,
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), isMultiProcess);
    }

    /**
     * Defaults to true when the current user has no stored value, unlike getBoolean(context,
     * name), which defaults to false.
     */
    public static boolean getAppBoolean(String name) {
        return getBoolean(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), true);
    }

    /**
     * Current-user boolean with an explicit default, read from the single-process file.
     */
    public static boolean getAppBoolean(String name, boolean defaultValue) {
        return getBoolean(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), defaultValue);
    }

    /**
     * Stores the boolean under the current user's derived key; the uid is read at call time, so a
     * write before login goes under whatever uid getDDContext reports then.
     */
    public static void putAppBoolean(String name, boolean value) {
        putBoolean(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value);
    }

    /**
     * Multi-process read of the current user's boolean.
     */
    public static boolean getAppBoolean(String name, boolean defaultValue,
                                        boolean isMultiProcess) {
        return getBoolean(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue, isMultiProcess);
    }

    /**
     * Multi-process write of the current user's boolean.
     */
    public static void putAppBoolean(String name, boolean value,
                                     boolean isMultiProcess) {
        putBoolean(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value, isMultiProcess);
    }

    /**
     * The int default is boxed with Integer.valueOf and unboxed again by getInt, so any int
     * default is valid here.
     */
    public static int getAppInt(String name, int defaultValue) {
        return getInt(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                Integer.valueOf(defaultValue));
    }

    /**
     * Stores an int under the current user's derived key in the single-process file.
     */
    public static void putAppInt(String name, int value) {
        putInt(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value);
    }

    /**
     * Multi-process read of the current user's int, boxing the default in the same way.
     */
    public static int getAppInt(String name, int defaultValue,
                                boolean isMultiProcess) {
        return getInt(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                Integer.valueOf(defaultValue), isMultiProcess);
    }

    /**
     * Multi-process write of the current user's int.
     */
    public static void putAppInt(String name, int value, boolean isMultiProcess) {
        putInt(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value, isMultiProcess);
    }

    /**
     * Missing values read as the empty string through getString(context, name).
     */
    public static String getAppString(String name) {
        return getString(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name));
    }

    /**
     * Current-user string with a caller-supplied default, which may be null.
     */
    public static String getAppString(String name, String defaultValue) {
        return getString(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue);
    }

    /**
     * Stores a string under the current user's derived key.
     */
    public static void putAppString(String name, String value) {
        putString(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value);
    }

    /**
     * Multi-process read; missing values read as the empty string.
     */
    public static String getAppString(String name, boolean isMultiProcess) {
        return getString(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                isMultiProcess);
    }

    /**
     * Multi-process read of the current user's string with an explicit default.
     */
    public static String getAppString(String name, String defaultValue,
                                      boolean isMultiProcess) {
        return getString(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue, isMultiProcess);
    }

    /**
     * Multi-process write of the current user's string.
     */
    public static void putAppString(String name, String value,
                                    boolean isMultiProcess) {
        putString(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value, isMultiProcess);
    }

    /**
     * Missing values read as 0L.
     */
    public static long getAppLong(String name) {
        return getLong(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name));
    }

    /**
     * Current-user long with a caller-supplied default.
     */
    public static long getAppLong(String name, long defaultValue) {
        return getLong(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue);
    }

    /**
     * Stores a long under the current user's derived key.
     */
    public static void putAppLong(String name, long value) {
        putLong(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value);
    }

    /**
     * Multi-process read of the current user's long; missing values read as 0L.
     */
    public static long getAppLong(String name, boolean isMultiProcess) {
        return getLong(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                isMultiProcess);
    }

    /**
     * Multi-process read of the current user's long with an explicit default.
     */
    public static long getAppLong(String name, long defaultValue,
                                  boolean isMultiProcess) {
        return getLong(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue, isMultiProcess);
    }

    /**
     * Multi-process write of the current user's long.
     */
    public static void putAppLong(String name, long value,
                                  boolean isMultiProcess) {
        putLong(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value, isMultiProcess);
    }

    /**
     * Missing values read as 0.0F.
     */
    public static float getAppFloat(String name) {
        return getFloat(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name));
    }

    /**
     * Current-user float with a caller-supplied default.
     */
    public static float getAppFloat(String name, float defaultValue) {
        return getFloat(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue);
    }

    /**
     * Stores a float under the current user's derived key.
     */
    public static void putAppFloat(String name, float value) {
        putFloat(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value);
    }

    /**
     * Multi-process read of the current user's float; missing values read as 0.0F.
     */
    public static float getAppFloat(String name, boolean isMultiProcess) {
        return getFloat(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                isMultiProcess);
    }

    /**
     * Multi-process read of the current user's float with an explicit default.
     */
    public static float getAppFloat(String name, float defaultValue,
                                    boolean isMultiProcess) {
        return getFloat(
                DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String.valueOf(DingtalkBase
                        .getInstance().getDDContext().getUid()), name),
                defaultValue, isMultiProcess);
    }

    /**
     * Multi-process write of the current user's float.
     */
    public static void putAppFloat(String name, float value,
                                   boolean isMultiProcess) {
        putFloat(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), value, isMultiProcess);
    }

    /**
     * Stores a set of strings under key; order is not kept, since SharedPreferences holds string
     * sets as sets.
     */
    public static void putStringSet(Context context, String key,
                                    Set<String> values) {
        SharedPreferences.Editor mSharedPreferences = (getPreferences(context))
                .edit();
        mSharedPreferences.putStringSet(key, values);
        mSharedPreferences.apply();
    }

    /**
     * There is no empty-set fallback: defaultValues, which may be null, is returned when key is
     * absent.
     */
    public static Set<String> getStringSet(Context context, String key,
                                           Set<String> defaultValues) {
        return getPreferences(context).getStringSet(key, defaultValues);
    }

    /**
     * Stores a string set under the current user's derived key.
     */
    public static void putAppStringSet(String name, Set<String> values) {
        putStringSet(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), values);
    }

    /**
     * Reads the current user's string set, returning defaultValues when absent.
     */
    public static Set<String> getAppStringSet(String name,
                                              Set<String> defaultValues) {
        return getStringSet(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), defaultValues);
    }

    /**
     * Multi-process write of a string set with the usual file selection.
     */
    public static void putStringSet(Context context, String key,
                                    Set<String> values, boolean isMultiProcess) {
        SharedPreferences.Editor mSharedPreferences = (isMultiProcess ? getPreferences(
                context, true) : getPreferences(context)).edit();
        mSharedPreferences.putStringSet(key, values);
        mSharedPreferences.apply();
    }

    /**
     * Multi-process read of a string set; absent keys yield defaultValues.
     */
    public static Set<String> getStringSet(Context context, String key,
                                           Set<String> defaultValues, boolean isMultiProcess) {
        return (isMultiProcess ? getPreferences(context, true)
                : getPreferences(context)).getStringSet(key, defaultValues);
    }

    /**
     * Multi-process write of the current user's string set.
     */
    public static void putAppStringSet(String name, Set<String> values,
                                       boolean isMultiProcess) {
        putStringSet(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), values, isMultiProcess);
    }

    /**
     * Multi-process read of the current user's string set, falling back to defaultValues.
     */
    public static Set<String> getAppStringSet(String name,
                                              Set<String> defaultValues, boolean isMultiProcess) {
        return getStringSet(DingtalkBase.getInstance().getApplication(),
                BaseCoreStringUtils.concatStrings(String
                        .valueOf(DingtalkBase.getInstance().getDDContext()
                                .getUid()), name), defaultValues, isMultiProcess);
    }
}
