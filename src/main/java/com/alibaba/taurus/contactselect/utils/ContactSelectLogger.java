/*
 * Sends contact-selection log messages to GDLogUtil under the fixed business type "ContactSelect".
 * There is one static method per severity, plus one that also passes a Throwable.
 */
package com.alibaba.taurus.contactselect.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class ContactSelectLogger {

    private static final String BIZ_TYPE = "ContactSelect";

    public static void logInfo(String tag, String msg){
        GDLogUtil.debug(BIZ_TYPE, tag, msg);
    }

    public static void logWarning(String tag, String msg){
        GDLogUtil.info(BIZ_TYPE, tag, msg);
    }

    public static void logDebug(String tag, String msg){
        GDLogUtil.warn(BIZ_TYPE, tag, msg);
    }

    public static void logError(String tag, String msg){
        GDLogUtil.error(BIZ_TYPE, tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e){
        GDLogUtil.errorWithThrowable(BIZ_TYPE, tag, msg, e);
    }
}
