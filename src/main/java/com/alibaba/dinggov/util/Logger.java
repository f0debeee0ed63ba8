/*
 * Static logging facade whose methods return int codes, with a mutable tag shared by all calls and
 * two helpers that build tag strings from a prefix or a class.
 */
package com.alibaba.dinggov.util;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Thin wrapper that forwards to GDLogUtil under one shared tag unless a tag is given. The return values are constants
 * (0, or -1 from logError) and carry no result.
 */
@Deprecated
public class Logger {

    public static final String LOG_PREFIX = "dinggov.";

    /**
     * For example, withPrefix("net") gives "dinggov.net".
     */
    public static String withPrefix(String tag) {
        return LOG_PREFIX + tag;
    }

    public static String tagOf(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static boolean debugEnabled;

    public static void setDefaultTag(String logTag) {
        // A null or empty tag is ignored and the previous tag stays.
        if (!TextUtils.isEmpty(logTag)) {
            Logger.tag = logTag;
        }
    }

    public static int verbose(String subTag, String subTagMsg) {
        GDLogUtil.verbose(tag, subTag, subTagMsg);
        return 0;
    }

    public static int debug(String subTag, String subTagMsg) {
        GDLogUtil.debug(tag, subTag, subTagMsg);
        return 0;
    }

    public static int info(String subTag, String subTagMsg) {
        GDLogUtil.info(tag, subTag, subTagMsg);
        return 0;
    }

    public static int warn(String subTag, String subTagMsg) {
        GDLogUtil.warn(tag, subTag, subTagMsg);
        return 0;
    }

    public static int debugQuiet(String subTag, String subTagMsg) {
        // Passes through logThrowable with a null throwable, so the message is written at error
        // level and is dropped only when the log level is above 6.
        return logThrowable(subTag, subTagMsg, null);
    }

    public static int logError(String subTag, String subTagMsg, Throwable throwable) {
        GDLogUtil.errorWithThrowable(tag, subTag, subTagMsg, throwable);
        return -1;
    }

    public static int logThrowable(String subTag, String subTagMsg, Throwable throwable) {
        GDLogUtil.errorWithThrowable(tag, subTag, subTagMsg, throwable);
        return 0;
    }

    /**
     * The tag parameter shadows the static field, so only this call uses the given tag.
     */
    public static int logThrowableWithTag(String tag, String subTag, String subTagMsg, Throwable throwable) {
        GDLogUtil.errorWithThrowable(tag, subTag, subTagMsg, throwable);
        return 0;
    }

    public static void logException(Throwable throwable) {
        // Uses the fixed sub tag "EmptyTag" and an empty message, so only the throwable identifies
        // the entry.
        GDLogUtil.errorWithThrowable(tag, "EmptyTag", "", throwable);
    }

    /**
     * Default tag for every call that takes no tag, shared by all callers in the process.
     */
    private static String tag = "DINGGOV_BUNDLE";

    private static boolean isDebugMode() {
        return DinggovAppContext.isDebug();
    }
}
