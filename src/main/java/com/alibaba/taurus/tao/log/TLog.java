/*
 * Static entry point for module-tagged logging. The level methods normalize module and tag and
 * pass non-empty messages to TLogNative.writeCodeLog, while toLogcat writes directly to
 * android.util.Log instead. The Throwable variants first turn the exception into a capped stack
 * trace text, then log it at E or W. Deprecated overloads pass an empty module, so log derives the
 * module from a dotted tag, and the varargs ones join their messages with spaces first.
 */
package com.alibaba.taurus.tao.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class TLog {

    /**
     * Builds a tab-indented text: the caller's message, the exception class and its own message,
     * then one "at" line per stack frame. Only msg is cut; the exception's own message is appended
     * uncut, and a null one appears as the text null.
     */
    private static String getExceptionMsg(String msg, Throwable e) {
        if (e == null) {
            return null;
        }
        String msgChecked = msg;
        // A 20000-char msg becomes its first 10240 chars plus "..."; a null or empty msg passes
        // unchanged, and null is then appended as the text null.
        if (!TextUtils.isEmpty(msg) && msg.length() > 10 * 1024) {
            msgChecked = String.format("%s...", msg.substring(0, 10 * 1024));
        }
        StringBuilder exceptionStack = new StringBuilder();
        String mExceptionMessage = e.getMessage();
        String mClassName = e.getClass().getName();
        exceptionStack.append("\t");
        exceptionStack.append(msgChecked + "\t");
        exceptionStack.append(mClassName);
        exceptionStack.append("  ");
        exceptionStack.append(mExceptionMessage);
        exceptionStack.append("\r\n");

        StackTraceElement[] stackElements = e.getStackTrace();
        if (stackElements != null) {
            for (int i = 0; i < stackElements.length; i++) {
                // The size check runs before each frame is added, so the text can end one frame
                // past 30720 chars, and the closing line reports the full frame count, not how
                // many were written.
                if (exceptionStack.length() >= 30 * 1024) {
                    exceptionStack.append(String.format("\t... total %d.\r\n", stackElements.length));
                    break;
                }
                exceptionStack.append("\tat  ");
                exceptionStack.append(stackElements[i]);
                exceptionStack.append("\r\n");
            }
        }
        return exceptionStack.toString();
    }

    /**
     * Empty or null messages are dropped here, so nothing reaches TLogNative for them.
     */
    private static void log(LogLevel logLevel, String module, String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // With no module, the tag supplies it, split at the first dot only: "net.http" gives
        // module net and tag http, "net.a.b" gives net and a.b, and "net" alone becomes both
        // module and tag.
        if (TextUtils.isEmpty(module) && !TextUtils.isEmpty(tag)) {
            if (tag.contains(".")) {
                module = tag.substring(0, tag.indexOf("."));
                tag = tag.substring(tag.indexOf(".") + 1);
            } else {
                module = tag;
            }
        } else if (TextUtils.isEmpty(module)) {
            module = "module";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "tag";
        }
        TLogNative.writeCodeLog(logLevel, module, tag, message);
    }


    public static void logd(String module, String tag, String message) {
        log(LogLevel.D, module, tag, message);
    }

    public static void loge(String module, String tag, String message) {
        log(LogLevel.E, module, tag, message);
    }

    public static void logi(String module, String tag, String message) {
        log(LogLevel.I, module, tag, message);
    }

    public static void logv(String module, String tag, String message) {
        log(LogLevel.V, module, tag, message);
    }

    public static void logw(String module, String tag, String message) {
        log(LogLevel.W, module, tag, message);
    }

    /**
     * Unlike log, this writes even an empty message. The tag becomes "module.tag", or just the tag
     * when module is empty; a null tag shows as the text null.
     */
    public static void toLogcat(LogLevel logLevel, String module, String tag, String message) {
        StringBuilder stringBuilder = new StringBuilder();
        // for 空指针
        if (message == null) {
            message = "";
        }
        if (TextUtils.isEmpty(module)) {
            stringBuilder.append(tag);
        } else {
            stringBuilder.append(module).append(".").append(tag);
        }
        tag = stringBuilder.toString();
        // From Android R onward the combined tag is cut to its first 100 chars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && tag.length() > 100) {
            tag = tag.substring(0, 100);
        }
        int code = -1;
        switch (logLevel) {
            case E:
                code = Log.e(tag, message);
                break;
            case I:
                code = Log.i(tag, message);
                break;
            case D:
                code = Log.d(tag, message);
                break;
            case W:
                code = Log.w(tag, message);
                break;
            case V:
            // V and any unlisted level both go to Log.v.
            default:
                code = Log.v(tag, message);
                break;
        }
        // 返回 -100 时通过反射重新调用对应的 Log 方法
        if (code == -100) {
            try {
                // The Log method is looked up by the lower-cased level name with the same tag and
                // message; any failure, such as no matching method, is swallowed silently.
                Method method = Log.class.getMethod(logLevel.getName().toLowerCase(), String.class, String.class);
                method.invoke(null, tag, message);
            } catch (Exception ex) {

            }
        }
    }


    /**
     * The empty module makes log take the module from the tag's text before its first dot.
     */
    @Deprecated
    public static void logd(String tag, String message) {
        TLog.logd("", tag, message);
    }

    @Deprecated
    public static void loge(String tag, String message) {
        TLog.loge("", tag, message);
    }

    @Deprecated
    public static void logi(String tag, String message) {
        TLog.logi("", tag, message);
    }

    @Deprecated
    public static void logv(String tag, String message) {
        TLog.logv("", tag, message);
    }

    @Deprecated
    public static void logw(String tag, String message) {
        TLog.logw("", tag, message);
    }

    /**
     * A null array logs nothing and a single element is passed as is; otherwise each element gets
     * a trailing space, so ("a", "b") logs "a b ". An empty array yields "", which log then drops.
     */
    @Deprecated
    public static void logd(String tag, String... messages) {
        if (messages == null) {
            return;
        }
        if (messages.length == 1) {
            TLog.logd("", tag, messages[0]);
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            messageBuilder.append(messages[i]);
            messageBuilder.append(" ");
        }
        TLog.logd("", tag, messageBuilder.toString());
    }

    @Deprecated
    public static void loge(String tag, String... messages) {
        if (messages == null) {
            return;
        }
        if (messages.length == 1) {
            TLog.loge("", tag, messages[0]);
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            messageBuilder.append(messages[i]);
            messageBuilder.append(" ");
        }
        TLog.loge("", tag, messageBuilder.toString());
    }

    @Deprecated
    public static void logi(String tag, String... messages) {
        if (messages == null) {
            return;
        }
        if (messages.length == 1) {
            TLog.logi("", tag, messages[0]);
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            messageBuilder.append(messages[i]);
            messageBuilder.append(" ");
        }
        TLog.logi("", tag, messageBuilder.toString());
    }

    @Deprecated
    public static void logv(String tag, String... messages) {
        if (messages == null) {
            return;
        }
        if (messages.length == 1) {
            TLog.logv("", tag, messages[0]);
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            messageBuilder.append(messages[i]);
            messageBuilder.append(" ");
        }
        TLog.logv("", tag, messageBuilder.toString());
    }

    @Deprecated
    public static void logw(String tag, String... messages) {
        if (messages == null) {
            return;
        }
        if (messages.length == 1) {
            TLog.logw("", tag, messages[0]);
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            messageBuilder.append(messages[i]);
            messageBuilder.append(" ");
        }
        TLog.logw("", tag, messageBuilder.toString());
    }

    /**
     * Forwards with an empty module to the four-argument loge, which formats the throwable.
     */
    @Deprecated
    public static void loge(String tag, String msg, Throwable e) {
        TLog.loge("", tag, msg, e);
    }

    @Deprecated
    public static void logw(String tag, String msg, Throwable e) {
        TLog.logw("", tag, msg, e);
    }


    /**
     * 错误日志(含异常堆栈信息, 只截取前30k字符)
     *
     * @param module    模块
     * @param tag       标签
     * @param msg       消息
     * @param throwable 异常堆栈
     */
    public static void loge(String module, String tag, String msg, Throwable throwable) {
        // A null throwable logs msg followed by a marker instead of a trace; a null msg shows as
        // the text null before it.
        String message = null;
        if (throwable == null) {
            message = msg + "******* NULL == e *******";
        } else {
            message = getExceptionMsg(msg, throwable);
        }
        TLog.log(LogLevel.E, module, tag, message);
    }

    /**
     * 警告日志(含异常堆栈信息, 只截取前30k字符)
     *
     * @param module    模块
     * @param tag       标签
     * @param msg       消息
     * @param throwable 异常堆栈
     */
    public static void logw(String module, String tag, String msg, Throwable throwable) {
        // Same shaping as the four-argument loge, but logged at level W.
        String message = null;
        if (throwable == null) {
            message = msg + "******* NULL == e *******";
        } else {
            message = getExceptionMsg(msg, throwable);
        }
        TLog.log(LogLevel.W, module, tag, message);
    }

}
