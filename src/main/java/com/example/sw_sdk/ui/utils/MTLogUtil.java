/*
 * Sends debug messages to logcat and can also buffer them into a log file. Every public level
 * method goes through printLog, which does nothing until init(true) has been called. printLog adds
 * the caller's file, line and method as a prefix, and printDefault then writes the line to logcat.
 * When file logging is enabled, a directory has been set with setLogDir and the level passes
 * sLogLevel, the line is handed to a single worker thread. That thread keeps up to ten formatted
 * lines in a queue and writes them to LogFileManager in one batch. close() queues a final write of
 * whatever is still buffered.
 */
package com.example.sw_sdk.ui.utils;

import com.example.sw_sdk.util.ilog.file_log.LogFileManager;
import android.util.Log;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MTLogUtil {
    /**
     * These codes (1 to 6) only choose which logcat method printDefault calls. They are separate
     * from the LogLevel values, which hold the Android priorities used for file filtering.
     */
    interface Constant {
        String TAG = "LogUtil TAG";

        int V = 1;
        int D = 2;
        int I = 3;
        int W = 4;
        int E = 5;
        int A = 6;
    }

    /**
     * SimpleDateFormat keeps internal state between calls, and this shared instance is only
     * reached through formatLog, which runs on the executor thread.
     */
    private static final SimpleDateFormat LOG_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    private static final int CACHE_QUEUE_SIZE = 10;
    /**
     * With one worker thread, queued appends and flushes run one at a time in the order they were
     * submitted, so sMsgQueue is only changed from that thread.
     */
    private static ExecutorService sLogExecutor = Executors.newSingleThreadExecutor();
    private static LogFileManager sLogFileManager;

    /**
     * Turns file output on or off. Logcat output depends only on DEBUG.
     */
    private static boolean sLogEnable = true;
    /**
     * The default of DEBUG means verbose lines still reach logcat but are never written to the
     * file.
     */
    private static LogLevel sLogLevel = LogLevel.DEBUG;

    /**
     * The capacity matches the flush threshold in appendLog, so the queue is emptied as soon as it
     * fills.
     */
    private static Queue<String> sMsgQueue = new ArrayBlockingQueue<>(CACHE_QUEUE_SIZE);
    /**
     * Defaults to false, so nothing is logged anywhere until init(true) is called.
     */
    private static boolean DEBUG;

    // Logging is only active after init(true)
    public static void init(boolean debug) {
        DEBUG = debug;
    }

    public static void v(Object obj) {
        printLog(Constant.V, Constant.TAG, obj);
    }

    public static void d(Object obj) {
        printLog(Constant.D, Constant.TAG, obj);
    }

    public static void i(Object obj) {
        printLog(Constant.I, Constant.TAG, obj);
    }

    public static void w(Object obj) {
        printLog(Constant.W, Constant.TAG, obj);
    }

    public static void e(Object obj) {
        printLog(Constant.E, Constant.TAG, obj);
    }

    public static void a(Object obj) {
        printLog(Constant.A, Constant.TAG, obj);
    }

    public static void v(String tag, Object obj) {
        printLog(Constant.V, tag, obj);
    }

    public static void d(String tag, Object obj) {
        printLog(Constant.D, tag, obj);
    }

    public static void i(String tag, Object obj) {
        printLog(Constant.I, tag, obj);
    }

    public static void w(String tag, Object obj) {
        printLog(Constant.W, tag, obj);
    }

    public static void e(String tag, Object obj) {
        printLog(Constant.E, tag, obj);
    }

    public static void a(String tag, Object obj) {
        printLog(Constant.A, tag, obj);
    }

    private static void printLog(int logLevel, String tag, Object log) {
        // Returning here skips the stack walk, so disabled logging costs only this check.
        if (!DEBUG) return;
        String[] contents = wrapperContent(tag, log);
        tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        printDefault(logLevel, tag, headString + msg);
    }

    private static void printDefault(int logLevel, String tag, String msg) {
        // A code outside 1 to 6 matches no case, so nothing is printed or written.
        switch (logLevel) {
            case Constant.V:
                Log.v(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.VERBOSE);
                }
                break;
            case Constant.D:
                Log.d(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.DEBUG);
                }
                break;
            case Constant.I:
                Log.i(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.INFO);
                }
                break;
            case Constant.W:
                Log.w(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.WARN);
                }
                break;
            case Constant.E:
                Log.e(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.ERROR);
                }
                break;
            case Constant.A:
                Log.wtf(tag, msg);
                if (sLogEnable){
                    writeToFileIfNeeded(tag, msg, LogLevel.ASSERT);
                }
                break;
        }

    }

    private static String[] wrapperContent(String tag, Object log) {

        // Index 5 assumes a fixed call depth from the public v/d/i/w/e/a method through printLog
        // to this method. Adding or removing a layer in that chain changes which frame is reported
        // as the caller.
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String fileName = trace[5].getFileName();
        String methodName = trace[5].getMethodName();
        int lineNumber = trace[5].getLineNumber();
        // Only the first letter is upper-cased; for example "onCreate" becomes "OnCreate".
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        // Produces a prefix such as "[ # (MainActivity.java:42) # OnCreate ] ", which printLog
        // puts in front of the message.
        String headString = String.format("[ # (%s:%s) # %s ] ", fileName, lineNumber, methodName);
        // The one-argument methods always pass Constant.TAG, so the file name only replaces the
        // tag when a caller passes null explicitly.
        tag = (null == tag ? fileName : tag);
        String msg = (null == log) ? "null" : log.toString();


        return new String[]{tag, msg, headString};
    }

    public static void setEnable(boolean isEnable) {
        sLogEnable = isEnable;
    }

    public static void setLogLevel(LogLevel logLevel) {
        sLogLevel = logLevel;
    }

    /**
     * Throws for a path that does not exist or is not a directory. On success it replaces any
     * earlier manager, and later writes go to the new directory.
     */
    public static void setLogDir(final String logDir) {
        File file = new File(logDir);
        if (!file.exists() || !file.isDirectory()) {
            throw new InvalidParameterException();
        }
        sLogFileManager = new LogFileManager(logDir);
    }

    /**
     * The flush is queued behind any pending appends, so lines buffered before close() are written
     * first. The executor itself stays running.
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
        // Compares Android priorities. With the default DEBUG (3), VERBOSE (2) lines are dropped
        // and DEBUG through ASSERT lines are queued.
        if (level.getValue() >= sLogLevel.getValue()) {
            if (sLogFileManager != null) {
                sLogExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        appendLog(tag, msg);
                    }
                });
            }
        }
    }

    /**
     * Writes at once on the caller's thread and ignores the level, the enable flag and the buffer,
     * so a crash log can reach the file before lines that are still queued.
     */
    public static void addCrashLog(String crashLog) {
        if (sLogFileManager != null) {
            sLogFileManager.writeLogToFile(crashLog);
        }
    }

    private static void appendLog(final String tag, final String msg) {
        final String log = formatLog(tag, msg);
        sMsgQueue.add(log);
        // ArrayBlockingQueue.add throws when the queue is full. Flushing once the size reaches 10
        // empties it before an eleventh add can happen.
        if (sMsgQueue.size() >= CACHE_QUEUE_SIZE) {
            flushLogToFile();
        }
    }

    /**
     * Only runs when sLogFileManager was non-null at the time the task was queued. An empty queue
     * results in writing an empty string.
     */
    private static void flushLogToFile() {
        StringBuilder sb = new StringBuilder();
        for (String s : sMsgQueue) {
            sb.append(s);
        }
        sLogFileManager.writeLogToFile(sb.toString());
        sMsgQueue.clear();
    }

    private static String formatLog(String tag, String msg) {
        String currTime = LOG_DATE_TIME_FORMAT.format(new Date());
        int pid = android.os.Process.myPid();
        // Gives a line such as "05-14 10:03:22.481 pid=1234 MyTag: hello", ending in a newline so
        // batched lines stay separate.
        String log = String.format("%s pid=%d %s: %s\n", currTime, pid, tag, msg);
        return log;
    }

    /**
     * Each constant holds the matching android.util.Log priority, from VERBOSE (2) to ASSERT (7),
     * so thresholds can be compared as numbers.
     */
    public enum LogLevel {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);

        private int mValue;

        LogLevel(int logLevel) {
            mValue = logLevel;
        }

        public int getValue() {
            return mValue;
        }
    }


}
