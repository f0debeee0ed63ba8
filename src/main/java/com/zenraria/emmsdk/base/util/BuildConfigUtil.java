/*
 * Works out once, by reflection, whether the running app's BuildConfig.DEBUG is true. The package
 * name comes from ActivityThread's current package, and the result is cached in debugFlag.
 */
package com.zenraria.emmsdk.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BuildConfigUtil {
    private static Boolean debugFlag = null;

    public static boolean isDebug() {
        if (debugFlag == null) {
            try {
                Class<?> aClass = Class.forName("android.app.ActivityThread");
                Method m = aClass.getMethod("currentPackageName");
                String pkgName = (String) m.invoke(null);
                Class<?> bc = Class.forName(pkgName + ".BuildConfig");
                Field debugField = bc.getField("DEBUG");
                debugField.setAccessible(true);
                debugFlag = (Boolean) debugField.get(null);
            } catch (Throwable ex) {
                String msg = ex.getMessage();
                if (msg != null && msg.contains("BuildConfig")) {
                    //it's safe when not exist.
                }
                // Any failure, such as a missing BuildConfig class or DEBUG field, is treated as a
                // release build.
                debugFlag = false;
            }
        }
        return debugFlag;
    }
}
