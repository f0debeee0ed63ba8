/*
 * getStackTraceString renders a throwable's stack trace as text. In debug running mode,
 * throwInDebugMode posts a Runnable to the UI thread that throws a RuntimeException. Its message
 * is the joined messages, a newline, and the stack of the original caller. In any other mode it
 * returns immediately.
 */
package com.alibaba.wukong.utils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugTools {

    public static  String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void throwInDebugMode(final String... messages) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
            return;
        }

        // Created on the calling thread, so its stack trace shows who called throwInDebugMode, not
        // the posted Runnable.
        final Throwable ex = new Throwable();
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                if (messages != null) {
                    for (String msg : messages) {
                        sb.append(msg);
                    }
                }
                sb.append("\n");

                // Thrown inside the posted Runnable rather than in the caller, so throwInDebugMode
                // itself returns normally.
                throw new RuntimeException(sb.toString()
                        + getStackTraceString(ex));
            }
        });
    }
}
