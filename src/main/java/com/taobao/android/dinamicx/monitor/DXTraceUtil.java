/*
 * Opens and closes android.os.Trace sections behind a global switch and a per-type check: begin
 * and end both first ask isTraceTypeEnabled, which needs setEnabled(true) and a type in the
 * supported list, and the forms without a type use the common type. beginTraceWithType joins its
 * name parts into one section name, while endTraceWithType closes the newest open section on the
 * calling thread. Begin and end must pair on one thread, and flipping the switch between them
 * leaves a section open or ends one never begun.
 */
package com.taobao.android.dinamicx.monitor;

import android.os.Build;
import android.os.Trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪功能打印工具类
 */
public class DXTraceUtil {

    public final static String commonCategory = "common";
    public final static String eventChainCategory = "eventChain";
    public final static String expressionCategory = "expression";

    /**
     * Kept only in source and lacking an IntDef, this annotation marks intent but does not limit
     * which ints callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DXTraceSupportType{}
    public final static int commonTraceType = 1;
    public final static int eventChainTraceType = 2;
    public final static int expressionTraceType = 3;

    // 开关
    private static boolean enabled = false;

    /**
     * A type outside these three values makes both begin and end return without touching Trace.
     */
    private static final List<Integer> supportedTraceTypes = new ArrayList<Integer>() {
        {
            add(commonTraceType);
            add(eventChainTraceType);
            add(expressionTraceType);
        }
    };

    public static void beginTrace(String... names) {
        beginTraceWithType(commonTraceType, names);
    }

    public static void beginTraceWithType(@DXTraceSupportType int traceType, String... names) {
        if (!isTraceTypeEnabled(traceType)) {
            return;
        }
        // android.os.Trace exists from API level 18, so older devices skip the section silently.
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(joinTraceNames(names));
        }
    }

    public static void endTrace() {
        endTraceWithType(commonTraceType);
    }

    public static void endTraceWithType(@DXTraceSupportType int traceType) {
        if (!isTraceTypeEnabled(traceType)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    /**
     * 串联name
     */
    private static String joinTraceNames(String... names) {
        if (names == null || names.length == 0) {
            return "";
        } else if (names.length == 1) {
            return names[0];
        } else {
            // Parts are concatenated with no separator, so ("Render", "-", "A") gives "Render-A";
            // a null or empty array gives an empty name.
            StringBuilder nameBuilder = new StringBuilder();
            for (String name : names) {
                nameBuilder.append(name);
            }
            return nameBuilder.toString();
        }
    }

    private static boolean isTraceTypeEnabled(@DXTraceSupportType int traceType) {
        if (!enabled) {
            // 开关预先校验
            return false;
        }
        if (!supportedTraceTypes.contains(traceType)) {
            // 校验traceType是否支持
            return false;
        }
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否开启性能跟踪
     * 总开关
     */
    public static void setEnabled(boolean enabled) {
        DXTraceUtil.enabled = enabled;
    }
}
