/*
 * Reads and writes Android system properties through the hidden android.os.SystemProperties class,
 * whose set and get methods are looked up by reflection. init must run before get and set do
 * anything; until it succeeds, get returns the given default and set does nothing. Every
 * reflection failure is caught, so callers never see an exception from here.
 */
package com.android.dns.rpc;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String TAG = "SystemProperties";

    private static boolean initialized = false;
    private static Method setMethod;
    private static Method getMethod;

    public static void init(){
        if(!initialized){
            // The flag is set before the lookup, so if the lookup fails, later init calls do not
            // retry it and both methods stay null.
            initialized = true;
            try{
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                setMethod = SystemProperties.getDeclaredMethod("set", String.class, String.class);
                setMethod.setAccessible(true);
                getMethod = SystemProperties.getDeclaredMethod("get", String.class, String.class);
                getMethod.setAccessible(true);
            }catch (Throwable e){
                Log.e(TAG, "SystemProperties init error", e);
            }
        }
    }

    public static String get(String key, String defaultValue) {
        if(getMethod != null) {
            try {
                // The platform methods are static, so the receiver is null; the default is passed
                // on to the platform call.
                return (String) getMethod.invoke(null, key, defaultValue);
            } catch (Throwable e) {
                // ignore
            }
        }
        return defaultValue;
    }

    public static void set(String key, String value){
        if(setMethod != null) {
            try {
                setMethod.invoke(null, key, value);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

}
