/*
 * Supplies a fixed SecAopUtils.UtilsImpl: the enabled, report, check and release switches return
 * true, the debug and white-list checks return false, and the info lookups return null. Only the
 * stack trace and format methods do work, and each returns an empty string rather than null on
 * missing input.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.content.Context;
import android.net.Uri;

/**
 * 提供给secaop方法用于调试测试的工具类实现
 */
public class DebugUtilImpl extends SecAopUtils.UtilsImpl {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public boolean isInWhiteList(String watchTag) {
        return false;
    }

    @Override
    public boolean isCheckEnabled() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isReleaseEnabled() {
        return true;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getContextInfo(Context context) {
        return null;
    }

    @Override
    public String getUriInfo(Uri uri) {
        return null;
    }

    @Override
    public String getInfo(String watchTag) {
        return null;
    }

    @Override
    public String getStackTrace(Throwable throwable, String methodName) {
        if (throwable == null) {
            return "";
        }

        // Only the throwable's toString, its class name and message, is returned; methodName is
        // ignored and no stack frames are included.
        String stackStr = throwable.toString();
        return stackStr;
    }

    @Override
    public String format(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }

        // Arguments are joined with no separator, so format("a", 1, null) gives "a1null"; any
        // failure while appending leaves this empty string.
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg);
            }
            str = sb.toString();
        } catch (Throwable throwable) {
            // 格式化失败时返回空串
        }

        return str;
    }
}
