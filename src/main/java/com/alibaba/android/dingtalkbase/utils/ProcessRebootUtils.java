/*
 * Builds the app's reboot permission name, sends a process-exit ordered broadcast that only
 * holders of that permission receive, and writes tagged log lines. Log calls without forceLog go
 * to TraceUtils as one line prefixed with the pid and thread name, and also to logcat outside
 * release mode; with forceLog they skip TraceUtils and always reach logcat. Failures while sending
 * the broadcast or writing the trace log are caught, so callers never see them.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ProcessRebootUtils {
    private static final String LOG_TAG = "DDProcessReboot";

    public ProcessRebootUtils() {
        super();
    }

    /**
     * A null context falls back to Doraemon.getContext(); the result is null only when both are
     * null, otherwise it is built by StringUtils.concat from the package name and
     * ".reboot.permission".
     */
    public static String getRebootPermission(Context context) {
        if (context == null) {
            context = Doraemon.getContext();
        }

        String rs = null;
        if (context != null) {
            rs = StringUtils.concat(new String[]{context.getPackageName(), ".reboot.permission"});
        }

        return rs;
    }

    /**
     * Nothing is sent for a null context. Receivers without the permission are skipped; the empty
     * receiver is the final result receiver, run after all others, with initial code -1 and no
     * data or extras.
     */
    public static void sendProcessExitBroadcast(Context context) {
        if (context != null) {
            try {
                String perm = getRebootPermission(context);
                Intent intent = new Intent("com.alibaba.android.rimet.reboot.PROCESS_EXIT");
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                    }
                };
                context.sendOrderedBroadcast(intent, perm, receiver, null, -1, null, null);
            } catch (Exception e) {
                // Only a fixed message is logged; the caught exception itself is not recorded.
                TraceUtils.logTraceError("dingtalkbase", "DDProcessReboot", "Send order broadcast exp");
            }
        }

    }

    public static void log(String info) {
        log(info, false);
    }

    /**
     * forceLog true skips the trace log and always writes to logcat; forceLog false writes the
     * trace log and reaches logcat only when the running mode is not release. A null info logs
     * nothing.
     */
    public static void log(String info, boolean forceLog) {
        if (info != null) {
            if (!forceLog) {
                try {
                    TraceUtils.logTraceError("dingtalkbase", "DDProcessReboot", buildLogMessage(info, null));
                } catch (Throwable ignored) {
                }
            }

            if (forceLog || Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Log.i("DDProcessReboot", info);
            }
        }

    }

    public static void logError(String info, Throwable throwable) {
        logError(info, throwable, false);
    }

    /**
     * Same routing as log(info, forceLog); the throwable is appended to the trace line and passed
     * to Log.e for logcat.
     */
    public static void logError(String info, Throwable throwable, boolean forceLog) {
        if (info != null) {
            if (!forceLog) {
                try {
                    TraceUtils.logTraceError("dingtalkbase", "DDProcessReboot", buildLogMessage(info, throwable));
                } catch (Throwable ignored) {
                }
            }

            if (forceLog || Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Log.e("DDProcessReboot", info, throwable);
            }
        }

    }

    /**
     * Example: pid 1234, thread "main", info "start", no throwable gives "1234 main start\n". With
     * a throwable whose message is null, its class name is used instead, followed by a newline and
     * its stack trace.
     */
    private static String buildLogMessage(String info, Throwable throwable) {
        StringBuilder message = new StringBuilder();

        try {
            message.append(Process.myPid());
            message.append(" ");
            message.append(Thread.currentThread().getName());
            message.append(" ");
            message.append(info);
            if (throwable != null) {
                message.append(" ");
                if (throwable.getMessage() == null) {
                    message.append(throwable.getClass().getName());
                } else {
                    message.append(throwable.getMessage());
                }

                message.append("\n");
                PrintWriter pw = null;

                try {
                    StringWriter sw = new StringWriter();
                    pw = new PrintWriter(sw);
                    throwable.printStackTrace(pw);
                    message.append(sw.toString());
                } catch (Throwable ignored) {
                } finally {
                    try {
                        if (pw != null) {
                            pw.close();
                        }
                    } catch (Exception ignored) {
                    }

                }
            }

            message.append("\n");
        } catch (Exception e) {
            // On failure the text built so far is still returned, so a partial line is logged
            // rather than none.
            e.printStackTrace();
        }

        return message.toString();
    }
}
