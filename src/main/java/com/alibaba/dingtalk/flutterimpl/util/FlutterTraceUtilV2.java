/*
 * Formats Flutter-side and native-side log lines and writes them through TraceUtils, with LOG_TAG
 * ("DTFlutterV2") as both tag arguments. traceWithLevel puts a level mark and the F flag in front,
 * while trace uses the N flag with no level; either adds "->tag" when a non-empty tag is given.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StringUtils;

public class FlutterTraceUtilV2 {
    // flutter "F" mean flutter; "N" mean native
    public static final String FORMAT_FLAG = "F";
    public static final String NORMAL_FLAG = "N";
    public static final String LOG_TAG     = FlutterConstant.LOG_TAG + "V2";


    /**
     * e.g. traceWithLevel("Page", 30, args) yields "[E][F->Page]: " followed by the appended args;
     * a null or empty tag gives "[E][F]: " instead.
     */
    public static void traceWithLevel(String tag, int level, Object... args) {
        String logmsg = CommonUtils.getAppendString(args);
        String levelStr = levelToPrefix(level);
        if (!TextUtils.isEmpty(tag)) {
            TraceUtils.trace(LOG_TAG, LOG_TAG, StringUtils.getAppendString(levelStr,"[", FORMAT_FLAG, "->", tag, "]: ", logmsg));
        } else {
            TraceUtils.trace(LOG_TAG, LOG_TAG, StringUtils.getAppendString(levelStr,"[", FORMAT_FLAG, "]: ", logmsg));
        }
    }

    /**
     * Only the listed levels map to a mark; any other value, e.g. 5, gives an empty prefix, so the
     * line starts at "[".
     */
    private static String levelToPrefix(int level) {
        String result = "";
        if (level == 1) {
            result = "[D]"; // debug
        } else if (level == 10) {
            result = "[I]"; // info
        } else if (level == 20) {
            result = "[W]"; // warning
        } else if (level == 30) {
            result = "[E]"; // error
        } else if (level == 40) {
            result = "[F]"; // fatal
        } else if (level == 999) {
            result = "[R]";
        }
        return result;
    }

    public static void trace(String tag, Object... args) {
        String logmsg = CommonUtils.getAppendString(args);
        if (!TextUtils.isEmpty(tag)) {
            TraceUtils.trace(LOG_TAG, LOG_TAG, StringUtils.getAppendString("[", NORMAL_FLAG, "->", tag, "]: ", logmsg));
        } else {
            TraceUtils.trace(LOG_TAG, LOG_TAG, StringUtils.getAppendString("[", NORMAL_FLAG, "]: ", logmsg));
        }
    }

}
