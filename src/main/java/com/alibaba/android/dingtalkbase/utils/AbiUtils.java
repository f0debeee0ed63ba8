/*
 * Determines whether the process runs 64-bit and caches the answer in a volatile field. Checks run
 * in order: API level (below 21 is always false, 23 and up asks Process.is64Bit), then the path
 * the app class loader resolves for the "art" library, then the Unsafe address size. The first
 * non-null answer is cached, and false is the fallback. Any failure is logged through TraceUtils
 * and counts as no answer.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AbiUtils {

    private static volatile Boolean cached64Bit;
    private static final Object lock = new Object();

    public static boolean is64Bit() {
        // Fast path without locking once any earlier call has stored a result.
        if (cached64Bit != null) {
            return cached64Bit;
        }
        synchronized (lock) {
            // API 21 and 22 match neither branch and go straight to the library-path check.
            if (Build.VERSION.SDK_INT < 21) {
                cached64Bit = false;
            } else if (Build.VERSION.SDK_INT >= 23) {
                try {
                    cached64Bit = Process.is64Bit();
                } catch (Throwable e) {
                    String msg = com.alibaba.doraemon.utils.StringUtils.getAppendString("get is64Bit error,",
                            Log.getStackTraceString(e));
                    TraceUtils.logTraceError("dingtalkbase", AbiUtils.class.getSimpleName(), msg);
                }
            }
            if (cached64Bit != null) {
                return cached64Bit;
            }
            cached64Bit = checkLibraryPath();

            if (cached64Bit != null) {
                return cached64Bit;
            }

            cached64Bit = checkUnsafeAddressSize();

            if (cached64Bit != null) {
                return cached64Bit;
            }
        }
        // Reached only when all three checks gave null; it runs outside the lock.
        cached64Bit = false;
        return cached64Bit;
    }

    /**
     * Calls ClassLoader.findLibrary by reflection on the app's loader. Returns true when the
     * resolved path contains "lib64", and null when no path is found or reflection fails.
     */
    public static Boolean checkLibraryPath() {
        try {
            ClassLoader classLoader = Doraemon.getContext().getClassLoader();
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            method.setAccessible(true);
            Object ret = method.invoke(classLoader, "art");
            if (ret != null) {
                return ((String)ret).contains("lib64");
            }
        } catch (Throwable e) {
            String msg = com.alibaba.doraemon.utils.StringUtils.getAppendString("findLibrary is64Bit error,",
                    Log.getStackTraceString(e));
            TraceUtils.logTraceError("dingtalkbase", AbiUtils.class.getSimpleName(), msg);
        }
        return null;
    }

    public static Boolean checkUnsafeAddressSize(){
        Class unsafeClass = null;
        Object unsafeInstance = null;
        try {
            unsafeClass = Class.forName("sun.misc.Unsafe");
            // On API 19 and later, reads Unsafe's static theUnsafe field; older levels take the
            // instance from AbstractQueuedSynchronizer's static unsafe field.
            if (Build.VERSION.SDK_INT >= 19) {
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                unsafeInstance = f.get(null);
            } else {
                Class cls = Class.forName("java.util.concurrent.locks.AbstractQueuedSynchronizer");
                Field f = cls.getDeclaredField("unsafe");
                f.setAccessible(true);
                unsafeInstance = f.get(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = com.alibaba.doraemon.utils.StringUtils.getAppendString("get Unsafe error,",
                    Log.getStackTraceString(e));
            TraceUtils.logTraceError("dingtalkbase", AbiUtils.class.getSimpleName(), msg);
        }
        // Either lookup failing leaves no instance to query, so the caller falls through.
        if (unsafeClass == null || unsafeInstance == null) {
            return null;
        }
        try {
            Method m = unsafeClass.getDeclaredMethod("addressSize");
            m.setAccessible(true);
            Object ret = m.invoke(unsafeInstance);
            if (ret instanceof Integer) {
                // An address size of 8 bytes means 64-bit pointers; 4 gives false.
                return (int)ret == 8;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = com.alibaba.doraemon.utils.StringUtils.getAppendString("call addressSize method error,",
                    Log.getStackTraceString(e));
            TraceUtils.logTraceError("dingtalkbase", AbiUtils.class.getSimpleName(), msg);
        }
        return null;
    }
}
