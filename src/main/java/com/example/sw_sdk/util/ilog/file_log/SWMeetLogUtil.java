/*
 * Prints tagged log lines to the Android console and, optionally, to files, each prefixed with the
 * file, line and method of the caller. No v/d/i/w/e/a call prints anything until init(true).
 * printDefault writes each line to Log and, if its level passes sLogLevel and setLogDir has set a
 * file manager, hands it to a single-thread executor. On that thread, entries are buffered in a
 * ten-slot queue and written in one batch when it fills or when close runs.
 */
package com.example.sw_sdk.util.ilog.file_log;

import android.util.Log;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 会对日志打印进行一层级处理
 */
public class SWMeetLogUtil {

    private static final int CACHE_QUEUE_SIZE = 10;

    private static final SimpleDateFormat LOG_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static ExecutorService sLogExecutor = Executors.newSingleThreadExecutor();
    private static boolean logConsoleEnable = true;
    private static boolean logFileEnable = true;
    private static LogLevel sLogLevel = LogLevel.DEBUG;
    private static LogFileManager sLogFileManager;
    private static Queue<String> sMsgQueue = new ArrayBlockingQueue<>(CACHE_QUEUE_SIZE);


    /**
     * False by default, so every v/d/i/w/e/a call is dropped until init(true) is called.
     */
    private static boolean DEBUG = false;

    /**
     * These codes, 1 to 6, only choose a branch in printDefault; they are not the LogLevel values,
     * which run from 2 to 7.
     */
    interface Constant {

        int V = 1;
        int D = 2;
        int I = 3;
        int W = 4;
        int E = 5;
        int A = 6;
        String TAG = "LogUtil TAG";
    }

    public static void init(boolean isDebug) {
        DEBUG = isDebug;
    }

    public static void v(Object message) {
        printLog(Constant.V, Constant.TAG, message);
    }

    public static void d(Object message) {
        printLog(Constant.D, Constant.TAG, message);
    }

    public static void i(Object message) {
        printLog(Constant.I, Constant.TAG, message);
    }

    public static void w(Object message) {
        printLog(Constant.W, Constant.TAG, message);
    }

    public static void e(Object message) {
        printLog(Constant.E, Constant.TAG, message);
    }

    public static void a(Object message) {
        printLog(Constant.A, Constant.TAG, message);
    }

    public static void v(String tag, Object message) {
        printLog(Constant.V, tag, message);
    }

    public static void d(String tag, Object message) {
        printLog(Constant.D, tag, message);
    }

    public static void i(String tag, Object message) {
        printLog(Constant.I, tag, message);
    }

    public static void w(String tag, Object message) {
        printLog(Constant.W, tag, message);
    }

    public static void e(String tag, Object message) {
        printLog(Constant.E, tag, message);
    }

    public static void a(String tag, Object message) {
        printLog(Constant.A, tag, message);
    }

    private static void printLog(int type, String tagStr, Object objectMsg) {
        if (!DEBUG) {
            return;
        }
        String[] contents = wrapperContent(tagStr, objectMsg);
        String tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        printDefault(type, tag, headString + msg);
    }

    private static void printDefault(int type, String tag, String msg) {
        if (!logConsoleEnable && !logFileEnable) {
            return;
        }
        // Codes V through A map to LogLevel VERBOSE through ASSERT; any other code prints nothing.
        switch (type) {
            case Constant.V:
                if (logConsoleEnable) {
                    Log.v(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.VERBOSE);
                }
                break;
            case Constant.D:
                if (logConsoleEnable) {
                    Log.d(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.DEBUG);
                }
                break;
            case Constant.I:
                if (logConsoleEnable) {
                    Log.i(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.INFO);
                }
                break;
            case Constant.W:
                if (logConsoleEnable) {
                    Log.w(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.WARN);
                }
                break;
            case Constant.E:
                if (logConsoleEnable) {
                    Log.e(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.ERROR);
                }
                break;
            case Constant.A:
                if (logConsoleEnable) {
                    Log.wtf(tag, msg);
                }
                if (logFileEnable) {
                    writeToFileIfNeeded(tag, msg, LogLevel.ASSERT);
                }
                break;
        }
    }

    private static String[] wrapperContent(String tagStr, Object objectMsg) {
        // The indices assume a fixed call depth: index 5 is read as the code that called a public
        // v/d/i/w/e/a method, and index 6 as that code's caller. Adding or removing a layer
        // between those methods and this one moves the header onto the wrong frames.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String fileName = trace[5].getFileName();
        // A null tag falls back to the caller's file name.
        String tag = (tagStr == null ? fileName : tagStr);
        String methodName = trace[5].getMethodName();
        int lineNumber = trace[5].getLineNumber();
        // Capitalizes the first letter, so "onCreate" is shown as "OnCreate".
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        String msg = (objectMsg == null) ? "null" : objectMsg.toString();

        String fileName_second = trace[6].getFileName();
        String methodName_second = trace[6].getMethodName();
        int lineNumber_second = trace[6].getLineNumber();

        // Yields a header such as "[ # (A.java:42) # OnClick ] [ # (B.java:10) # run ] "; only the
        // first method name is capitalized.
        String headString = String.format("[ # (%1$s:%2$s) # %3$s ] [ # (%4$s:%5$s) # %6$s ] ", fileName, lineNumber, methodName, fileName_second, lineNumber_second, methodName_second);

        return new String[]{tag, msg, headString};
    }


    public static void setLogFileEnable(boolean logFileEnable) {
        SWMeetLogUtil.logFileEnable = logFileEnable;
    }

    public static void setLogConsoleEnable(boolean logConsoleEnable) {
        SWMeetLogUtil.logConsoleEnable = logConsoleEnable;
    }

    public static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    /**
     * Throws InvalidParameterException when the path is missing or is not a directory; otherwise
     * replaces the file manager with one built from this directory and the "Log_Meet_" and ".txt"
     * arguments.
     */
    public static void setLogDir(String logDir) {
        File file = new File(logDir);
        if (!file.exists() || !file.isDirectory()) {
            throw new InvalidParameterException();
        }
        sLogFileManager = new LogFileManager(logDir, "Log_Meet_", ".txt");
    }

    /**
     * Submits the flush to the same executor, so it runs after every write already queued and
     * writes out a partial batch.
     */
    public static void close() {
        if (sLogFileManager != null) {
            sLogExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    flushLogToFile();
                }
            });
        }
    }

    private static void writeToFileIfNeeded(final String tag, final String msg, LogLevel level) {
        // With the default DEBUG level (3), VERBOSE entries (2) reach the console but not the
        // files.
        if (level.getValue() < sLogLevel.getValue() || sLogFileManager == null) {
            return;
        }

        // Running every append on the one executor thread keeps the queue and the date format on
        // that thread alone and keeps entries in submission order.
        sLogExecutor.execute(new Runnable() {
            @Override
            public void run() {
                appendLog(tag, msg);
            }
        });
    }


    /**
     * Writes at once on the calling thread, skipping the DEBUG switch, the level filter and the
     * batching queue.
     */
    public static void addCrashLog(String log) {
        if (sLogFileManager != null) {
            sLogFileManager.writeLogToFile(log);
        }
    }

    private static void appendLog(String tag, String msg) {
        final String content = formatLog(tag, msg);
        sMsgQueue.add(content);
        // The queue holds ten entries, so flushing as soon as the tenth is added keeps add from
        // ever meeting a full queue, where it would throw. With nine entries pending, nothing is
        // written until the next entry arrives or close runs.
        if (sMsgQueue.size() < CACHE_QUEUE_SIZE) {
            return;
        }

        flushLogToFile();
    }

    private static void flushLogToFile() {
        StringBuilder logContent = new StringBuilder();
        // Entries are joined in arrival order, and each already ends with a newline from
        // formatLog.
        for (String str : sMsgQueue) {
            logContent.append(str);
        }
        sLogFileManager.writeLogToFile(logContent.toString());

        sMsgQueue.clear();
    }

    private static String formatLog(String tag, String msg) {
        // The timestamp carries month, day and milliseconds; process id, tag and message follow.
        return String.format("%s pid=%d %s: %s\n", LOG_DATE_TIME_FORMAT.format(new Date()), android.os.Process.myPid(), tag, msg);
    }

    /**
     * Values 2 to 7 match the android.util.Log priority numbers; they are compared only in
     * writeToFileIfNeeded.
     */
    public enum LogLevel {
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7);
        private int mValue;

        private LogLevel(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
