/*
 * Reflective access to the hidden android.os.SystemProperties class. The static initializer
 * resolves the class and its get, getInt, getLong, getBoolean and set methods once and caches
 * them. Each public wrapper checks that its cached Method exists, invokes it statically and, if
 * lookup or invocation failed, returns the caller's default (an empty string for get) after
 * printing the stack trace instead of throwing. addChangeCallback is resolved separately, so its
 * absence does not discard the other lookups.
 */
package io.flutter.embedding.android;

import android.os.Build;

import io.flutter.Log;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String TAG = "SystemProperties";

    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method getWithDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Method setMethod;

    private static Method addChangeCallbackMethod;
    public static final int FIRST_CODE = 31;
    public static final int SECOND_CODE = 91;

    static {
        // One try covers every lookup, so a failure partway leaves the later Method fields null
        // and their wrappers fall back to defaults.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            getLongMethod = systemPropertiesClass.getMethod("getLong", String.class, long.class);
            getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If the class lookup failed, systemPropertiesClass is null and this line throws
        // NullPointerException, which is logged the same way as a missing method.
        try {
            addChangeCallbackMethod = systemPropertiesClass.getMethod("addChangeCallback", Runnable.class);
        } catch (Throwable e) {
            Log.d(TAG, "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
        }
    }

    public static String get(String key) {
        String ret = "";
        if (null != systemPropertiesClass && null != getMethod) {
            try {
                ret = (String) getMethod.invoke(null, key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String getWithDefault(String key, String defaultValue) {
        // defaultValue also goes to the platform call, so it comes back both when the property is
        // unset and when reflection fails.
        String ret = defaultValue;
        if (null != systemPropertiesClass && null != getWithDefaultMethod) {
            try {
                ret = (String) getWithDefaultMethod.invoke(null, key, defaultValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int getInt(String key, int defaultValue) {
        int ret = defaultValue;
        if (null != systemPropertiesClass && null != getIntMethod) {
            try {
                // invoke returns a boxed Integer that the cast unboxes; getLong and getBoolean
                // below follow the same pattern.
                ret = (int) getIntMethod.invoke(null, key, defaultValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static long getLong(String key, long defaultValue) {
        long ret = defaultValue;
        if (null != systemPropertiesClass && null != getLongMethod) {
            try {
                ret = (long) getLongMethod.invoke(null, key, defaultValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (null != systemPropertiesClass && null != getBooleanMethod) {
            try {
                ret = (boolean) getBooleanMethod.invoke(null, key, defaultValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static void set(String key, String value) {
        // Failures are only printed, so the caller gets no sign that the value was not written.
        if (null != systemPropertiesClass && null != setMethod) {
            try {
                setMethod.invoke(null, key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Runnable is handed to the platform to run on property changes; nothing is registered
     * when the method was not found.
     */
    public static void addChangeCallback(Runnable runnable) {
        if (null != systemPropertiesClass && null != addChangeCallbackMethod) {
            try {
                addChangeCallbackMethod.invoke(null, runnable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
