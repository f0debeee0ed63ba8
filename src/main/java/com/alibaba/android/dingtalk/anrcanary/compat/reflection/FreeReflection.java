package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;

import java.lang.reflect.Method;

/**
 * Lets the canary read the hidden framework fields it watches (the main queue's messages, the
 * looper's printer) on API 28 and later, by exempting every hidden API through the runtime, the
 * methods being looked up through reflection itself so that the caller is the system.
 */
public final class FreeReflection {
    private FreeReflection() {
    }

    public static FreeReflectionResult init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return FreeReflectionResult.SUCCESS;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
            return FreeReflectionResult.SUCCESS;
        } catch (Throwable t) {
            CompatLog.logError("free reflection failed: " + t, t);
            return FreeReflectionResult.FAIL;
        }
    }
}
