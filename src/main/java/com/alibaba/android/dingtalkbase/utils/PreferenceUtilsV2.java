/*
 * Stores and reads typed values (String, int, long, float, boolean and string sets) in
 * SharedPreferences files obtained through PrefUtils. Every accessor resolves its file through
 * getPreferences, which uses the PreferenceUtils file for a null or empty name and takes the
 * Context from DingtalkBase's application, falling back to the one registered with setContext.
 * Each value type has a hashed path, which first passes the key through hashKey so the stored key
 * depends on the current uid, and a plain path that stores the key as given. Overloads with a
 * scoped flag pick PrefUtils' scoped file when it is true. All writes end in apply().
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.utils.PrefUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

public class PreferenceUtilsV2 {
    public static final String APP_START_PREFERENCE_NAME = "PreferenceForAppStart";
    /**
     * File name used whenever a caller passes null or an empty preference name, so every method
     * with a null preferenceName lands in this one file.
     */
    private static final String DEFAULT_PREFERENCE_NAME = "PreferenceUtils";
    /**
     * Held weakly so this static field does not keep the Context alive; after the Context is
     * collected get() returns null and the fallback yields nothing.
     */
    private static WeakReference<Context> contextRef = null;

    public PreferenceUtilsV2() {
        super();
    }

    /**
     * The stored Context is only read when DingtalkBase has no application, so once the
     * application is available this setting has no effect on which file is opened.
     */
    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(null);
    }

    /**
     * A null or empty name becomes DEFAULT_PREFERENCE_NAME, so getPreferences(null) and
     * getPreferences("") open the same file. If neither the application nor the weak reference
     * yields a Context, null is passed on to PrefUtils.
     */
    public static SharedPreferences getPreferences(String name) {
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_PREFERENCE_NAME;
        }

        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null && contextRef != null) {
            context = (Context) contextRef.get();
        }

        return PrefUtils.getSharedPreferences(context, name);
    }

    public static SharedPreferences getPreferences(boolean scoped) {
        return getPreferences(null, scoped);
    }

    /**
     * Within this class this overload is only reached with scoped set to true; when scoped is
     * false the Scoped helpers call the one-argument getPreferences(name) instead, which goes
     * through PrefUtils' two-argument lookup rather than passing false here.
     */
    public static SharedPreferences getPreferences(String name, boolean scoped) {
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_PREFERENCE_NAME;
        }

        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null && contextRef != null) {
            context = (Context) contextRef.get();
        }

        return PrefUtils.getSharedPreferences(context, name, scoped);
    }

    // Builds the stored key by prefixing it with the current context's id.
    public static String hashKey(String key) {
        // The uid is read from DingtalkBase's DDContext on every call, so the same key maps to a
        // different stored key after the uid changes, and a hashed read only finds values written
        // while the same uid was current.
        return StringUtils.concat(new String[]{String.valueOf(DingtalkBase.getInstance().getDDContext().getUid()), key});
    }

    /**
     * Hashed path into the default file; read back with getStringHashed or getStringWithDefault,
     * not with getStringDefault.
     */
    public static void setString(String key, String value) {
        setStringHashed(null, key, value);
    }

    public static void setStringHashed(String preferenceName, String key, String value) {
        String hashKey = hashKey(key);
        setStringRaw(preferenceName, hashKey, value);
    }

    /**
     * Plain path: the key is stored unchanged in the default file, so only getStringDefault,
     * getDefaultString or getStringRaw find it.
     */
    public static void setStringDefault(String key, String value) {
        setStringRaw(null, key, value);
    }

    /**
     * Worker for all unscoped string writes. apply() updates the in-memory map at once, so a read
     * right after this call sees the value, while the disk write finishes in the background.
     */
    public static void setStringRaw(String preferenceName, String key, String value) {
        SharedPreferences pref = getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the empty string, not null, when the hashed key is absent.
     */
    public static String getStringHashed(String key) {
        return getStringHashed(null, key, "");
    }

    /**
     * The key is hashed and looked up in the default file; defaultValue is returned when it is
     * absent.
     */
    public static String getStringWithDefault(String key, String defaultValue) {
        return getStringHashed(null, key, defaultValue);
    }

    public static String getStringHashed(String preferenceName, String key, String defaultValue) {
        String hashKey = hashKey(key);
        return getStringRaw(preferenceName, hashKey, defaultValue);
    }

    /**
     * Plain key in the default file, with the empty string as the absent value.
     */
    public static String getStringDefault(String key) {
        return getStringRaw(null, key, "");
    }

    /**
     * Same lookup as getStringRaw(null, key, defaultValue): plain key, default file.
     */
    public static String getDefaultString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * SharedPreferences.getString throws ClassCastException if the key holds a non-String value,
     * so a key must be read with the same type it was written with.
     */
    public static String getStringRaw(String preferenceName, String key, String defaultValue) {
        SharedPreferences pref = getPreferences(preferenceName);
        return pref.getString(key, defaultValue);
    }

    /**
     * Hashed key in the default file; scoped selects PrefUtils' scoped file.
     */
    public static void setString(String key, String value, boolean scoped) {
        setStringHashed(null, key, value, scoped);
    }

    public static void setStringHashed(String preferenceName, String key, String value, boolean scoped) {
        String hashKey = hashKey(key);
        setStringScoped(preferenceName, hashKey, value, scoped);
    }

    public static void setStringDefault(String key, String value, boolean scoped) {
        setStringScoped(null, key, value, scoped);
    }

    /**
     * With scoped false this writes to the same file as setStringRaw, so the scoped=false
     * overloads and the unscoped overloads share values under the same key.
     */
    public static void setStringScoped(String preferenceName, String key, String value, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Hashed key, default file, empty string when absent; scoped picks the file.
     */
    public static String getStringHashed(String key, boolean scoped) {
        return getStringHashedScoped(null, key, "", scoped);
    }

    public static String getStringWithDefault(String key, String defaultValue, boolean scoped) {
        return getStringHashedScoped(null, key, defaultValue, scoped);
    }

    public static String getStringHashedScoped(String preferenceName, String key, String defaultValue, boolean scoped) {
        String hashKey = hashKey(key);
        return getStringScoped(preferenceName, hashKey, defaultValue, scoped);
    }

    /**
     * Plain key in the default file; a value written by setString(key, value, scoped) is not found
     * here because that one hashes the key.
     */
    public static String getStringDefault(String key, boolean scoped) {
        return getStringScoped(null, key, "", scoped);
    }

    /**
     * Equivalent to getStringScoped(null, key, defaultValue, scoped).
     */
    public static String getDefaultString(String key, String defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(true) : getPreferences();
        return pref.getString(key, defaultValue);
    }

    /**
     * Worker for all scoped string reads; the same file choice as setStringScoped, so a write and
     * a read with equal name and scoped flag meet.
     */
    public static String getStringScoped(String preferenceName, String key, String defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.getString(key, defaultValue);
    }

    /**
     * Hashed key in the default file; read back with getIntHashed or getIntWithDefault.
     */
    public static void setInt(String key, int value) {
        setIntHashed(null, key, value);
    }

    public static void setIntHashed(String preferenceName, String key, int value) {
        String hashKey = hashKey(key);
        setIntRaw(preferenceName, hashKey, value);
    }

    /**
     * Plain key in the default file; read back with getIntDefault or getIntRaw.
     */
    public static void setIntDefault(String key, int value) {
        setIntRaw(null, key, value);
    }

    /**
     * Worker for unscoped int writes; putInt replaces any earlier value under the key, whatever
     * its type.
     */
    public static void setIntRaw(String preferenceName, String key, int value) {
        SharedPreferences pref = getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Hashed key in the default file, 0 when absent.
     */
    public static int getIntHashed(String key) {
        return getIntHashed(null, key, 0);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getIntHashed(null, key, defaultValue);
    }

    /**
     * Overload chosen when the second argument is a String: the first argument is then the file
     * name, not a key. The key is hashed and 0 is returned when absent.
     */
    public static int getIntWithDefault(String preferenceName, String key) {
        return getIntHashed(preferenceName, key, 0);
    }

    public static int getIntHashed(String preferenceName, String key, int defaultValue) {
        String hashKey = hashKey(key);
        return getIntRaw(preferenceName, hashKey, defaultValue);
    }

    /**
     * Plain key in the default file, 0 when absent.
     */
    public static int getIntDefault(String key) {
        return getIntRaw(null, key, 0);
    }

    public static int getIntDefault(String key, int defaultValue) {
        return getIntRaw(null, key, defaultValue);
    }

    /**
     * First argument is the file name. Example: getIntDefault("settings", "count") reads the plain
     * key "count" from the file "settings" and returns 0 if it is missing.
     */
    public static int getIntDefault(String preferenceName, String key) {
        return getIntRaw(preferenceName, key, 0);
    }

    /**
     * Worker for unscoped int reads; getInt throws ClassCastException if the stored value is not
     * an int.
     */
    public static int getIntRaw(String preferenceName, String key, int defaultValue) {
        SharedPreferences pref = getPreferences(preferenceName);
        return pref.getInt(key, defaultValue);
    }

    /**
     * Hashed key in the default file; scoped picks PrefUtils' scoped file.
     */
    public static void setInt(String key, int value, boolean scoped) {
        setIntHashed(null, key, value, scoped);
    }

    public static void setIntHashed(String preferenceName, String key, int value, boolean scoped) {
        String hashKey = hashKey(key);
        setIntScoped(preferenceName, hashKey, value, scoped);
    }

    /**
     * Plain key in the default file; scoped picks the file.
     */
    public static void setIntDefault(String key, int value, boolean scoped) {
        setIntScoped(null, key, value, scoped);
    }

    /**
     * Same file choice as setStringScoped: scoped false means the unscoped file for that name.
     */
    public static void setIntScoped(String preferenceName, String key, int value, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntHashed(String key, boolean scoped) {
        return getIntHashedScoped(null, key, 0, scoped);
    }

    public static int getIntWithDefault(String key, int defaultValue, boolean scoped) {
        return getIntHashedScoped(null, key, defaultValue, scoped);
    }

    /**
     * First argument is the file name; the key is hashed and 0 is returned when absent.
     */
    public static int getIntWithDefault(String preferenceName, String key, boolean scoped) {
        return getIntHashedScoped(preferenceName, key, 0, scoped);
    }

    public static int getIntHashedScoped(String preferenceName, String key, int defaultValue, boolean scoped) {
        String hashKey = hashKey(key);
        return getIntScoped(preferenceName, hashKey, defaultValue, scoped);
    }

    /**
     * Plain key; pairs with setIntDefault(key, value, scoped).
     */
    public static int getIntDefault(String key, boolean scoped) {
        return getIntScoped(null, key, 0, scoped);
    }

    public static int getIntDefault(String key, int defaultValue, boolean scoped) {
        return getIntScoped(null, key, defaultValue, scoped);
    }

    public static int getIntDefault(String preferenceName, String key, boolean scoped) {
        return getIntScoped(preferenceName, key, 0, scoped);
    }

    /**
     * Worker for all scoped int reads.
     */
    public static int getIntScoped(String preferenceName, String key, int defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.getInt(key, defaultValue);
    }

    /**
     * Hashed key in the default file; read back with getLongHashed or getLongWithDefault.
     */
    public static void setLong(String key, long value) {
        setLongHashed(null, key, value);
    }

    public static void setLongHashed(String preferenceName, String key, long value) {
        String hashKey = hashKey(key);
        setLongRaw(preferenceName, hashKey, value);
    }

    /**
     * Plain key in the default file; read back with getLongDefault or getLongRaw.
     */
    public static void setLongDefault(String key, long value) {
        setLongRaw(null, key, value);
    }

    /**
     * Worker for unscoped long writes.
     */
    public static void setLongRaw(String preferenceName, String key, long value) {
        SharedPreferences pref = getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongHashed(String key) {
        return getLongHashed(null, key, 0L);
    }

    public static long getLongWithDefault(String key, long defaultValue) {
        return getLongHashed(null, key, defaultValue);
    }

    /**
     * First argument is the file name; the key is hashed and 0 is returned when absent.
     */
    public static long getLongWithDefault(String preferenceName, String key) {
        return getLongHashed(preferenceName, key, 0L);
    }

    public static long getLongHashed(String preferenceName, String key, long defaultValue) {
        String hashKey = hashKey(key);
        return getLongRaw(preferenceName, hashKey, defaultValue);
    }

    public static long getLongDefault(String key) {
        return getLongRaw(null, key, 0L);
    }

    public static long getLongDefault(String key, long defaultValue) {
        return getLongRaw(null, key, defaultValue);
    }

    /**
     * First argument is the file name; the key is used as given.
     */
    public static long getLongDefault(String preferenceName, String key) {
        return getLongRaw(preferenceName, key, 0L);
    }

    /**
     * getLong throws ClassCastException if the stored value is not a long, for example when it was
     * written with setInt.
     */
    public static long getLongRaw(String preferenceName, String key, long defaultValue) {
        SharedPreferences pref = getPreferences(preferenceName);
        return pref.getLong(key, defaultValue);
    }

    /**
     * Hashed key in the default file; scoped picks the file.
     */
    public static void setLong(String key, long value, boolean scoped) {
        setLongHashed(null, key, value, scoped);
    }

    public static void setLongHashed(String preferenceName, String key, long value, boolean scoped) {
        String hashKey = hashKey(key);
        setLongScoped(preferenceName, hashKey, value, scoped);
    }

    public static void setLongDefault(String key, long value, boolean scoped) {
        setLongScoped(null, key, value, scoped);
    }

    /**
     * Worker for scoped long writes; scoped false writes to the same file as setLongRaw.
     */
    public static void setLongScoped(String preferenceName, String key, long value, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongHashed(String key, boolean scoped) {
        return getLongHashedScoped(null, key, 0L, scoped);
    }

    public static long getLongWithDefault(String key, long defaultValue, boolean scoped) {
        return getLongHashedScoped(null, key, defaultValue, scoped);
    }

    public static long getLongWithDefault(String preferenceName, String key, boolean scoped) {
        return getLongHashedScoped(preferenceName, key, 0L, scoped);
    }

    public static long getLongHashedScoped(String preferenceName, String key, long defaultValue, boolean scoped) {
        String hashKey = hashKey(key);
        return getLongScoped(preferenceName, hashKey, defaultValue, scoped);
    }

    /**
     * Plain key; pairs with setLongDefault(key, value, scoped).
     */
    public static long getLongDefault(String key, boolean scoped) {
        return getLongScoped(null, key, 0L, scoped);
    }

    public static long getLongDefault(String key, long defaultValue, boolean scoped) {
        return getLongScoped(null, key, defaultValue, scoped);
    }

    public static long getLongDefault(String preferenceName, String key, boolean scoped) {
        return getLongScoped(preferenceName, key, 0L, scoped);
    }

    /**
     * Worker for all scoped long reads.
     */
    public static long getLongScoped(String preferenceName, String key, long defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.getLong(key, defaultValue);
    }

    /**
     * Hashed key in the default file; read back with getFloatHashed or getFloatWithDefault.
     */
    public static void setFloat(String key, float value) {
        setFloatHashed(null, key, value);
    }

    public static void setFloatHashed(String preferenceName, String key, float value) {
        String hashKey = hashKey(key);
        setFloatRaw(preferenceName, hashKey, value);
    }

    /**
     * Plain key in the default file; read back with getFloatRaw or getFloatFromInt.
     */
    public static void setFloatDefault(String key, float value) {
        setFloatRaw(null, key, value);
    }

    public static void setFloatRaw(String preferenceName, String key, float value) {
        SharedPreferences pref = getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Hashed key in the default file, 0.0 when absent.
     */
    public static float getFloatHashed(String key) {
        return getFloatHashed(null, key, 0.0F);
    }

    public static float getFloatWithDefault(String key, float defaultValue) {
        return getFloatHashed(null, key, defaultValue);
    }

    public static float getFloatWithDefault(String preferenceName, String key) {
        return getFloatHashed(preferenceName, key, 0.0F);
    }

    public static float getFloatHashed(String preferenceName, String key, float defaultValue) {
        String hashKey = hashKey(key);
        return getFloatRaw(preferenceName, hashKey, defaultValue);
    }

    /**
     * Plain key in the default file, 0.0 when absent.
     */
    public static float getFloatRaw(String key) {
        return getFloatRaw(null, key, 0.0F);
    }

    /**
     * Only the default is an int: 3 becomes 3.0F. The value is still read with getFloat, so a key
     * that holds an int throws ClassCastException.
     */
    public static float getFloatFromInt(String key, int defaultValue) {
        return getFloatRaw(null, key, (float) defaultValue);
    }

    /**
     * First argument is the file name; plain key, 0.0 when absent.
     */
    public static float getFloatDefault(String preferenceName, String key) {
        return getFloatRaw(preferenceName, key, 0.0F);
    }

    public static float getFloatRaw(String preferenceName, String key, float defaultValue) {
        SharedPreferences pref = getPreferences(preferenceName);
        float value = pref.getFloat(key, defaultValue);
        return value;
    }

    /**
     * Hashed key in the default file; scoped picks the file.
     */
    public static void setFloat(String key, float value, boolean scoped) {
        setFloatHashed(null, key, value, scoped);
    }

    public static void setFloatHashed(String preferenceName, String key, float value, boolean scoped) {
        String hashKey = hashKey(key);
        setFloatScoped(preferenceName, hashKey, value, scoped);
    }

    public static void setFloatDefault(String key, float value, boolean scoped) {
        setFloatScoped(null, key, value, scoped);
    }

    /**
     * Worker for scoped float writes; scoped false writes to the same file as setFloatRaw.
     */
    public static void setFloatScoped(String preferenceName, String key, float value, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloatHashed(String key, boolean scoped) {
        return getFloatHashedScoped(null, key, 0.0F, scoped);
    }

    public static float getFloatWithDefault(String key, float defaultValue, boolean scoped) {
        return getFloatHashedScoped(null, key, defaultValue, scoped);
    }

    public static float getFloatWithDefault(String preferenceName, String key, boolean scoped) {
        return getFloatHashedScoped(preferenceName, key, 0.0F, scoped);
    }

    public static float getFloatHashedScoped(String preferenceName, String key, float defaultValue, boolean scoped) {
        String hashKey = hashKey(key);
        return getFloatScoped(preferenceName, hashKey, defaultValue, scoped);
    }

    /**
     * Plain key; pairs with setFloatDefault(key, value, scoped).
     */
    public static float getFloatDefault(String key, boolean scoped) {
        return getFloatScoped(null, key, 0.0F, scoped);
    }

    /**
     * Int default widened to float, as in the unscoped getFloatFromInt, with scoped picking the
     * file.
     */
    public static float getFloatFromInt(String key, int defaultValue, boolean scoped) {
        return getFloatScoped(null, key, (float) defaultValue, scoped);
    }

    public static float getFloatDefault(String preferenceName, String key, boolean scoped) {
        return getFloatScoped(preferenceName, key, 0.0F, scoped);
    }

    /**
     * Worker for all scoped float reads.
     */
    public static float getFloatScoped(String preferenceName, String key, float defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.getFloat(key, defaultValue);
    }

    /**
     * Hashed key in the default file; read back with getBooleanHashed or getBooleanWithDefault.
     */
    public static void setBoolean(String key, boolean value) {
        setBooleanHashed(null, key, value);
    }

    public static void setBooleanHashed(String preferenceName, String key, boolean value) {
        String hashKey = hashKey(key);
        setBooleanRaw(preferenceName, hashKey, value);
    }

    /**
     * Plain key in the default file; read back with getBooleanRaw or getBooleanDefault.
     */
    public static void setBooleanDefault(String key, boolean value) {
        setBooleanRaw(null, key, value);
    }

    /**
     * Worker for unscoped boolean writes.
     */
    public static void setBooleanRaw(String preferenceName, String key, boolean value) {
        SharedPreferences pref = getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Hashed key in the default file, false when absent.
     */
    public static boolean getBooleanHashed(String key) {
        return getBooleanHashed(null, key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getBooleanHashed(null, key, defaultValue);
    }

    /**
     * First argument is the file name; the key is hashed and false is returned when absent.
     */
    public static boolean getBooleanWithDefault(String preferenceName, String key) {
        return getBooleanHashed(preferenceName, key, false);
    }

    public static boolean getBooleanHashed(String preferenceName, String key, boolean defaultValue) {
        String hashKey = hashKey(key);
        return getBooleanRaw(preferenceName, hashKey, defaultValue);
    }

    /**
     * Plain key in the default file, false when absent.
     */
    public static boolean getBooleanRaw(String key) {
        return getBooleanRaw(null, key, false);
    }

    public static boolean getBooleanDefault(String key, boolean defaultValue) {
        return getBooleanRaw(null, key, defaultValue);
    }

    public static boolean getBooleanDefault(String preferenceName, String key) {
        return getBooleanRaw(preferenceName, key, false);
    }

    public static boolean getBooleanRaw(String preferenceName, String key, boolean defaultValue) {
        SharedPreferences pref = getPreferences(preferenceName);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Hashed key in the default file; scoped picks the file.
     */
    public static void setBoolean(String key, boolean value, boolean scoped) {
        setBooleanHashed(null, key, value, scoped);
    }

    public static void setBooleanHashed(String preferenceName, String key, boolean value, boolean scoped) {
        String hashKey = hashKey(key);
        setBooleanScoped(preferenceName, hashKey, value, scoped);
    }

    public static void setBooleanDefault(String key, boolean value, boolean scoped) {
        setBooleanScoped(null, key, value, scoped);
    }

    /**
     * Worker for scoped boolean writes; scoped false writes to the same file as setBooleanRaw.
     */
    public static void setBooleanScoped(String preferenceName, String key, boolean value, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The only scoped boolean read with a hashed key; there is no shorter overload, so callers
     * pass the file name and default themselves.
     */
    public static boolean getBooleanHashed(String preferenceName, String key, boolean defaultValue, boolean scoped) {
        String hashKey = hashKey(key);
        return getBooleanScoped(preferenceName, hashKey, defaultValue, scoped);
    }

    public static boolean getBooleanScoped(String preferenceName, String key, boolean defaultValue, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Always uses the default file; the string-set methods take no file name. Plain key.
     */
    public static void setStringSet(String key, Set<String> values) {
        SharedPreferences pref = getPreferences();
        Editor editor = pref.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    /**
     * Hashed variant of setStringSet, still in the default file.
     */
    public static void setStringSetHashed(String key, Set<String> values) {
        String hashedKey = hashKey(key);
        setStringSet(hashedKey, values);
    }

    /**
     * The set returned by SharedPreferences must not be modified by the caller; copy it before
     * changing it.
     */
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        SharedPreferences pref = getPreferences();
        Set<String> result = pref.getStringSet(key, defValues);
        return result;
    }

    public static Set<String> getStringSetHashed(String key, Set<String> defValues) {
        String hashedKey = hashKey(key);
        return getStringSet(hashedKey, defValues);
    }

    public static void setStringSetHashed(String key, Set<String> values, boolean scoped) {
        String finalKey = hashKey(key);
        setStringSetScoped(finalKey, values, scoped);
    }

    /**
     * Default file only; scoped false is the same file as setStringSet uses.
     */
    public static void setStringSetScoped(String key, Set<String> values, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(true) : getPreferences();
        Editor editor = pref.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    public static Set<String> getStringSetHashed(String key, Set<String> defValues, boolean scoped) {
        String hashKey = hashKey(key);
        return getStringSetScoped(hashKey, defValues, scoped);
    }

    /**
     * Plain key in the default file; scoped picks the file.
     */
    public static Set<String> getStringSetScoped(String key, Set<String> defValues, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(true) : getPreferences();
        return pref.getStringSet(key, defValues);
    }

    /**
     * The key is hashed, so this removes values written by setString, setInt and the other hashed
     * setters, not those written by the Default setters.
     */
    public static void removeDefault(String key) {
        removeHashed(null, key);
    }

    public static void removeHashed(String preferenceName, String key) {
        String hashKey = hashKey(key);
        removeKey(preferenceName, hashKey);
    }

    /**
     * Plain key in the default file; removes values written by the Default and Raw setters.
     */
    public static void removeRaw(String key) {
        removeKey(null, key);
    }

    /**
     * Removal goes through apply(), so it shows up in reads at once and reaches disk later.
     */
    public static void removeKey(String preferenceName, String key) {
        SharedPreferences pref = getPreferences(preferenceName);
        pref.edit().remove(key).apply();
    }

    /**
     * Removes every entry in the default file: hashed keys of every uid as well as plain keys.
     */
    public static void clearDefault() {
        clearPreferences(null);
    }

    /**
     * Same effect as clearDefault.
     */
    public static void clearDefault2() {
        clearPreferences(null);
    }

    public static void clearPreferences(String preferenceName) {
        SharedPreferences pref = getPreferences(preferenceName);
        pref.edit().clear().apply();
    }

    /**
     * The key is hashed, so only values from the hashed setters are reported.
     */
    public static boolean containsDefault(String key) {
        return containsHashed(null, key);
    }

    public static boolean containsHashed(String preferenceName, String key) {
        String hashKey = hashKey(key);
        return containsKey(preferenceName, hashKey);
    }

    /**
     * Plain key in the default file.
     */
    public static boolean containsRaw(String key) {
        return containsKey(null, key);
    }

    /**
     * True if the key exists, whatever the type of its value.
     */
    public static boolean containsKey(String preferenceName, String key) {
        SharedPreferences pref = getPreferences(preferenceName);
        return pref.contains(key);
    }

    /**
     * The key is hashed; scoped picks the file.
     */
    public static void removeScoped(String key, boolean scoped) {
        removeHashedScoped(null, key, scoped);
    }

    public static void removeHashedScoped(String preferenceName, String key, boolean scoped) {
        String hashKey = hashKey(key);
        removeKeyScoped(preferenceName, hashKey, scoped);
    }

    /**
     * Plain key in the default file; scoped picks the file.
     */
    public static void removeScopedDefault(String key, boolean scoped) {
        removeKeyScoped(null, key, scoped);
    }

    public static void removeKeyScoped(String preferenceName, String key, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        pref.edit().remove(key).apply();
    }

    /**
     * Removes every entry of the default file that scoped selects, for every uid.
     */
    public static void clearScoped(boolean scoped) {
        clearScopedPreferences(null, scoped);
    }

    public static void clearScoped2(boolean scoped) {
        clearScopedPreferences(null, scoped);
    }

    /**
     * With scoped false this clears the same file as clearPreferences(preferenceName).
     */
    public static void clearScopedPreferences(String preferenceName, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        pref.edit().clear().apply();
    }

    /**
     * The key is hashed; scoped picks the file.
     */
    public static boolean containsDefaultScoped(String key, boolean scoped) {
        return containsHashedScoped(null, key, scoped);
    }

    public static boolean containsHashedScoped(String preferenceName, String key, boolean scoped) {
        String hashKey = hashKey(key);
        return containsKeyScoped(preferenceName, hashKey, scoped);
    }

    /**
     * Plain key in the default file; scoped picks the file.
     */
    public static boolean containsRawScoped(String key, boolean scoped) {
        return containsKeyScoped(null, key, scoped);
    }

    /**
     * Worker for both scoped contains checks; same file choice as the scoped setters.
     */
    public static boolean containsKeyScoped(String preferenceName, String key, boolean scoped) {
        SharedPreferences pref = scoped ? getPreferences(preferenceName, true) : getPreferences(preferenceName);
        return pref.contains(key);
    }
}
