/*
 * Moves the class loader's dex element for plugin-core.jar from the front of the search order to
 * the back, and says whether androidx.core classes need special handling. Both apply only on three
 * device models, matched once by exact model string when the class loads; on any other model both
 * methods do nothing.
 */
package com.alipay.mobile.quinox.compat;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public final class DexPathCompat {
    /**
     * Set only by the static block below. While it is false, movePluginCoreToEnd returns at once
     * and isAndroidxCoreClass returns false.
     */
    private static boolean needsDexFix = false;
    static {
        if ("8681-M02".equals(Build.getMODEL())) {
            needsDexFix = true;
        } else if ("8692-A00".equals(Build.getMODEL())) {
            needsDexFix = true;
        } else if ("8681-A01".equals(Build.getMODEL())) {
            needsDexFix = true;
        }
    }

    public static void movePluginCoreToEnd(ClassLoader classLoader) {
        if(!needsDexFix) {
            return;
        }
        try {
            Object pathList = ReflectUtil.getFieldValue(BaseDexClassLoader.class, classLoader, "pathList");
            // The reorder below writes into the array returned here, and no field is set
            // afterwards.
            Object[] dexElements = (Object[]) ReflectUtil.getFieldValue(pathList.getClass(), pathList, "dexElements");
            int size = dexElements.length;
            if (size > 1) {
                Object elementFirst = dexElements[0];
                File jarFirst = (File) ReflectUtil.getFieldValue(elementFirst.getClass(), elementFirst, "file");
                if ("plugin-core.jar".equals(jarFirst.getName())) {
                    // move the plugin-core.jar element behind all others
                    for (int i = 1; i < size; i++) {
                        // Shifts every later element one slot left. For example, [core, a, b]
                        // becomes [a, b, core] once the saved first element is put in the last
                        // slot.
                        dexElements[i-1] = dexElements[i];
                    }
                    dexElements[size-1] = elementFirst;
                }
                Log.e("Qiku", "PathClassLoader: " + classLoader);
            }
        } catch (Throwable e) {
            // A reflection failure, such as a missing field, is logged and the element order is
            // left unchanged.
            TraceLogger.e("Qiku", e);
        }
    }

    public static boolean isAndroidxCoreClass(String filepath) {
        if(needsDexFix) {
            // Matches a dotted class-name prefix, so the argument is treated as a class name.
            return filepath.startsWith("androidx.core.");
        }
        return false;
    }
}
