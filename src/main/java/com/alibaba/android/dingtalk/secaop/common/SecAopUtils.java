/*
 * Static facade that forwards feature switches, whitelist checks, version and description helpers
 * to a replaceable UtilsImpl. It starts with a DebugUtilImpl instance, and setImpl swaps in only
 * non-null implementations. Each method also has a fallback for a null implementation: isEnabled,
 * isCheckEnabled, isReportEnabled and isReleaseEnabled give true, isInWhiteList and isDebug give
 * false, string helpers give "", and getStackTrace gives the throwable's toString.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.content.Context;
import android.net.Uri;

public class SecAopUtils {
    public static abstract class UtilsImpl {
        public abstract boolean isEnabled();
        public abstract boolean isCheckEnabled();
        public abstract boolean isReportEnabled();
        public abstract boolean isReleaseEnabled();
        public abstract boolean isInWhiteList(String s);
        public abstract boolean isDebug();
        public abstract String getVersionName();
        public abstract String getContextInfo(Context context);
        public abstract String getUriInfo(Uri uri);
        public abstract String getInfo(String value);
        public abstract String getStackTrace(Throwable e,String message);
        public abstract String format(Object... args);
    }


    private static final DebugUtilImpl debugUtil = new DebugUtilImpl();

    private static UtilsImpl impl;

    static {
        impl = debugUtil;
    }

    public static void setImpl(UtilsImpl impl) {
        // Ignoring null keeps the current implementation, so impl stays non-null once the static
        // initializer has run.
        if (impl != null) {
            SecAopUtils.impl = impl;
        }
    }

    /**
     * Unlike the rest, this is an instance method, so it needs a SecAopUtils object to call.
     */
    public UtilsImpl getImpl() {
        return impl;
    }

    public static String getContextInfo(Context context) {
        return impl != null ? impl.getContextInfo(context) : "";
    }

    public static boolean isEnabled() {
        return impl != null ? impl.isEnabled() : true;
    }

    public static String format(Object... args) {
        return impl != null ? impl.format(args) : "";
    }

    public static boolean isReportEnabled() {
        return impl != null ? impl.isReportEnabled() : true;
    }

    public static boolean isCheckEnabled() {
        return impl != null ? impl.isCheckEnabled() : true;
    }

    public static String getVersionName() {
        return impl != null ? impl.getVersionName() : "";
    }

    public static String getUriInfo(Uri uri) {
        return impl != null ? impl.getUriInfo(uri) : "";
    }

    public static String getInfo(String value) {
        return impl != null ? impl.getInfo(value) : "";
    }

    public static boolean isInWhiteList(String name) {
        return impl != null ? impl.isInWhiteList(name) : false;
    }

    public static String getStackTrace(Throwable e) {
        // Passes a null message to the two-argument form.
        return getStackTrace(e, null);
    }


    public static String getStackTrace(Throwable e, String message) {
        return impl != null ? impl.getStackTrace(e, message) : e.toString();
    }

    public static boolean isDebug() {
        return impl != null ? impl.isDebug() : false;
    }

    public static boolean isReleaseEnabled() {
        return impl != null ? impl.isReleaseEnabled() : true;
    }
}
