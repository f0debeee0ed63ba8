/*
 * Static logger that sends each message to Android logcat and, once a log directory is set, to a
 * file as well. Every public level method goes through log, which stops unless setEnabled(true)
 * was called, then prefixes the caller's file, line and method and passes the result to dispatch.
 * dispatch writes to logcat and, with file output on, queues the line on a single-thread executor.
 * On that executor the line is timestamped into a ten-line buffer, which is written through
 * LogFileManager when full or when flushed. minLevel filters only the file path, never the logcat
 * call.
 */
package com.solrelio.local;

import android.util.Log;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtil {

  private static boolean enabled;
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
  private static LogFileManager fileManager;
  private static ExecutorService executor = Executors.newSingleThreadExecutor();
  private static boolean fileEnabled = true;
  private static final int MAX_BUFFER_SIZE = 10;
  /**
   * Threshold for file output only; the default VERBOSE (2) lets every level through.
   */
  private static LogLevel minLevel = LogLevel.VERBOSE;
  /**
   * Holds formatted lines until appendToBuffer or a flush writes them out and clears the queue.
   */
  private static Queue<String> buffer = new ArrayBlockingQueue<String>(MAX_BUFFER_SIZE);

  static void flush() {
    writeBuffer();
  }

  /**
   * Values 2 to 7 follow the android.util.Log priority numbering; only enqueueToFile compares
   * them.
   */
  public enum LogLevel {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7);

    private int mValue;

    LogLevel(int value) {
      this.mValue = value;
    }

    public int getValue() {
      return mValue;
    }
  }

  /**
   * Internal type codes 1 to 6 switched on in dispatch; they differ from LogLevel values, so the
   * two must not be mixed.
   */
  interface Constant {

    String TAG = "LogUtil TAG";
    int TYPE_VERBOSE = 1;
    int TYPE_DEBUG = 2;
    int TYPE_INFO = 3;
    int TYPE_WARN = 4;
    int TYPE_ERROR = 5;
    int TYPE_ASSERT = 6;
  }

  public static void setEnabled(boolean enabled) {
    LogUtil.enabled = enabled;
  }

  public static void verbose(Object msg) {
    log(Constant.TYPE_VERBOSE, Constant.TAG, msg);
  }

  public static void debug(Object msg) {
    log(Constant.TYPE_DEBUG, Constant.TAG, msg);
  }

  public static void info(Object msg) {
    log(Constant.TYPE_INFO, Constant.TAG, msg);
  }

  public static void warn(Object msg) {
    log(Constant.TYPE_WARN, Constant.TAG, msg);
  }

  public static void error(Object msg) {
    log(Constant.TYPE_ERROR, Constant.TAG, msg);
  }

  public static void wtf(Object msg) {
    log(Constant.TYPE_ASSERT, Constant.TAG, msg);
  }

  public static void verbose(String tag, Object msg) {
    log(Constant.TYPE_VERBOSE, tag, msg);
  }

  public static void debug(String tag, Object msg) {
    log(Constant.TYPE_DEBUG, tag, msg);
  }

  public static void info(String tag, Object msg) {
    log(Constant.TYPE_INFO, tag, msg);
  }

  public static void warn(String tag, Object msg) {
    log(Constant.TYPE_WARN, tag, msg);
  }

  public static void error(String tag, Object msg) {
    log(Constant.TYPE_ERROR, tag, msg);
  }

  public static void wtf(String tag, Object msg) {
    log(Constant.TYPE_ASSERT, tag, msg);
  }

  /**
   * A disabled logger returns before any stack trace is taken; the location prefix is placed in
   * front of the message text.
   */
  private static void log(int type, String tag, Object msg) {

    if (!enabled) {
      return;
    }

    String[] infos = buildLogInfo(tag, msg);

    String showTag = infos[0];
    String showMsg = infos[1];
    String location = infos[2];
    showMsg = location + showMsg;
    dispatch(type, showTag, showMsg);
  }

  /**
   * An unknown type code is dropped silently, with neither logcat nor file output.
   */
  private static void dispatch(int type, String tag, String msg) {

    switch (type) {
      case Constant.TYPE_VERBOSE:
        Log.v(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.VERBOSE);
        }
        break;
      case Constant.TYPE_DEBUG:
        Log.d(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.DEBUG);
        }
        break;
      case Constant.TYPE_INFO:
        Log.i(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.INFO);
        }
        break;
      case Constant.TYPE_WARN:
        Log.w(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.WARN);
        }
        break;
      case Constant.TYPE_ERROR:
        Log.e(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.ERROR);
        }
        break;
      case Constant.TYPE_ASSERT:
        Log.wtf(tag, msg);
        if (fileEnabled) {
          enqueueToFile(tag, msg, LogLevel.ASSERT);
        }
        break;
      default:
        break;
    }
  }

  private static String[] buildLogInfo(String tag, Object msg) {

    StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
    // On Android, index 5 skips the runtime's stack-fetching frame, Thread.getStackTrace,
    // buildLogInfo, log and the public level method, landing on whoever called that method; calls
    // routed through DLog therefore report DLog.java and print.
    String callerClassName = stacks[5].getFileName();
    String caller = stacks[5].getMethodName();
    int lineNumber = stacks[5].getLineNumber();
    // Capitalises the first letter, so onCreate becomes OnCreate.
    caller = caller.substring(0, 1).toUpperCase() + caller.substring(1);

    if (tag == null) tag = callerClassName;
    if (msg == null) msg = "null";
    String location = String.format("[ # (%1$s:%2$s) # %3$s ] ", callerClassName, lineNumber, caller);

    return new String[] { tag, msg.toString(), location };
  }

  public static void setFileEnabled(boolean enabled) {
    fileEnabled = enabled;
  }

  public static void setLevel(LogLevel level) {
    minLevel = level;
  }

  /**
   * The path must already exist as a directory, otherwise InvalidParameterException is thrown and
   * any earlier file manager stays in place; file output does nothing until this succeeds.
   */
  public static void setLogDirectory(String logDirectory) {
    File file = new File(logDirectory);
    if (!file.exists() || !file.isDirectory()) throw new InvalidParameterException();
    fileManager = new LogFileManager(logDirectory);
  }

  /**
   * Runs on the same executor as the appends, so lines queued before this call are already in the
   * buffer when it is written; without a file manager nothing is queued.
   */
  public static void flushAsync() {
    if (fileManager != null) executor.execute(new Runnable() {
      @Override
      public void run() {
        flush();
      }
    });
  }

  private static void enqueueToFile(final String tag, final String msg, final LogLevel level) {
    if (level.getValue() < minLevel.getValue() || fileManager == null) return;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        appendToBuffer(tag, msg);
      }
    });
  }

  /**
   * Skips levels, formatting and the buffer and writes on the calling thread; it does nothing
   * while no file manager is set.
   */
  public static void writeToFile(String msg){
    if (fileManager != null)
    { fileManager.writeLog(msg);
    }
  }

  private static void appendToBuffer(String tag, String msg) {
    String formatLine = formatLine(tag, msg);
    buffer.add(formatLine);
    if (buffer.size() >= MAX_BUFFER_SIZE) writeBuffer();
  }

  /**
   * Joins lines in queue order into one write, then empties the buffer; each line already ends in
   * a newline, so no separator is added.
   */
  private static void writeBuffer() {
    StringBuilder sb = new StringBuilder();
    for (String s : buffer) {
      sb.append(s);
    }
    fileManager.writeLog(sb.toString());
    buffer.clear();
  }

  private static String formatLine(String tag, String msg) {
    return String.format("%s pid=%d %s: %s\n",
        timeFormat.format(new Date()),
        android.os.Process.myPid(),
        tag,
        msg);
  }
}
