package com.jaltatix.emm.hook.clipboard;

import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Access to the framework's hidden service registry (android.os.ServiceManager): getService
 * returns a system service binder; setService puts a binder into its cache, so that this
 * process's later lookups get it instead of the real one.
 */
public final class ServiceManager {

    private ServiceManager() {
    }

    public static IBinder getService(String name) {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getDeclaredMethod("getService", String.class);
            return (IBinder) getService.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static void setService(String name, IBinder binder) {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Field cache = sm.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<String, IBinder>) cache.get(null)).put(name, binder);
        } catch (Exception e) {
            throw new IllegalStateException("cannot replace service " + name, e);
        }
    }
}
