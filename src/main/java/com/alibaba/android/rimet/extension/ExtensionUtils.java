/*
 * Static logging helpers that hand every message, varargs unchanged, straight to the shared
 * ExtensionLogger.INSTANCE and add no handling of their own.
 */
package com.alibaba.android.rimet.extension;

import com.alibaba.android.rimet.extension.utils.ExtensionLogger;

@Deprecated
public class ExtensionUtils {

    public static final String logTag = "dd";

    public static final void logDebug(String... msg) {
        ExtensionLogger.INSTANCE.logInfo(msg);
    }
    public static final void logInfo(String... msg) {
        ExtensionLogger.INSTANCE.logDebug(msg);
    }

    public static final void logThrowable(Throwable throwable, String... msg) {
        ExtensionLogger.INSTANCE.logException(throwable, msg);
    }
}
