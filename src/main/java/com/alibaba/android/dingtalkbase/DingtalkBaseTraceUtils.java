/*
 * Static helpers that write trace messages through TraceUtils.logTraceError under fixed module and
 * tag names. The three format variants pass msg through String.format and drop empty messages,
 * while traceJoined and traceWithTag concatenate objects and prefix the tag in brackets.
 */
package com.alibaba.android.dingtalkbase;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.utils.CommonUtils;

public class DingtalkBaseTraceUtils {
    /**
     * module模块常量
     */
    public class MODULE {
        // DingtalkBase 一级模块
        public static final String DRAG_VIEW = "drag_view";
        public static final String CUSTOM_THEME = "custom_theme";
    }

    /**
     * tag标签打点
     */
    public class TAG {
        // 基础
        public static final String DINGTALK_BASE = "dingtalkbase";
    }

    public static void traceDefault(String msg, Object... formatArgs) {
        traceFormatted(TAG.DINGTALK_BASE, msg, formatArgs);
    }
    public static void traceCustomTheme(String msg, Object... formatArgs){
        traceFormatted(MODULE.CUSTOM_THEME, msg, formatArgs);
    }
    public static void traceDragView(String msg, Object... formatArgs){
        traceFormatted(MODULE.DRAG_VIEW, msg, formatArgs);
    }

    /**
     * trace log, msg format with formatArgs
     */
    private static void traceFormatted(String module, String msg, Object... formatArgs) {
        // Null or empty messages are dropped before String.format; a pattern whose specifiers do
        // not match the arguments still throws from String.format.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TraceUtils.logTraceError(module, TAG.DINGTALK_BASE, String.format(msg, formatArgs));
    }
    public static void traceJoined(String mod, Object... objects) {
        traceWithTag(mod, CommonUtils.getAppendString(objects));
    }
    public static void traceWithTag(String tag, String msg){
        String context = msg;
        if (!TextUtils.isEmpty(tag)) {
            // For example, tag "drag_view" and msg "x" give "[drag_view] x"; an empty tag leaves
            // msg unchanged.
            context = StringUtils.join(new String[]{"[", tag, "] ", msg});
        }
        // The argument order is the reverse of traceFormatted: the base tag goes first and the
        // caller's tag second.
        TraceUtils.logTraceError(TAG.DINGTALK_BASE, tag, context);
    }
}
