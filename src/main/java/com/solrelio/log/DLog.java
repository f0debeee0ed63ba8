/*
 * Level-filtered front end over LogUtil with its own levels 0 to 4. A public method proceeds only
 * while enabled, log drops levels below the threshold, and print skips an empty tag or message
 * before calling the LogUtil method of the same name. Example: after setLevel(LEVEL_WARN), info
 * (2) is dropped and error (4) passes.
 */
package com.solrelio.log;

import android.text.TextUtils;

import com.solrelio.local.LogUtil;

public class DLog {

  public static final int LEVEL_VERBOSE = 0; //详细信息
  public static final int LEVEL_DEBUG = 1;   //调试信息
  public static final int LEVEL_INFO = 2;    //关键信息
  public static final int LEVEL_WARN = 3;    //警告
  public static final int LEVEL_ERROR = 4;   //错误

  private static boolean enabled = false;
  private static int level = LEVEL_VERBOSE;

  public static void init(boolean enabled, String logDirectory) {
    DLog.enabled = enabled;
    // LogUtil is switched on whatever enabled is, so gating rests on DLog's own flag; the next
    // call throws InvalidParameterException if the directory is missing.
    LogUtil.setEnabled(true);
    LogUtil.setLogDirectory(logDirectory);
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean enabled) {
    DLog.enabled = enabled;
  }

  public static void setLevel(@LogLevel int level) {
    DLog.level = level;
  }

  public static int getLevel() {
    return level;
  }

  private static boolean isLoggable(int logLevel) {
    return logLevel >= level;
  }

  /**
   * A level outside 0 to 4 matches no branch and prints nothing.
   */
  private static void print(int logLevel, String tag, String msg) {
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) return;
    if (logLevel == LEVEL_VERBOSE) {
      LogUtil.verbose(tag, msg);
    } else if (logLevel == LEVEL_DEBUG) {
      LogUtil.debug(tag, msg);
    } else if (logLevel == LEVEL_INFO) {
      LogUtil.info(tag, msg);
    } else if (logLevel == LEVEL_WARN) {
      LogUtil.warn(tag, msg);
    } else if (logLevel == LEVEL_ERROR) {
      LogUtil.error(tag, msg);
    }
  }

  private static void log(int logLevel, String tag, String msg) {
    if (!isLoggable(logLevel)) return;
    print(logLevel, tag, msg);
  }

  public static void verbose(String tag, String msg) {
    if (enabled) log(LEVEL_VERBOSE, tag, msg);
  }

  public static void debug(String tag, String msg) {
    if (enabled) log(LEVEL_DEBUG, tag, msg);
  }

  public static void info(String tag, String msg) {
    if (enabled) log(LEVEL_INFO, tag, msg);
  }

  public static void warn(String tag, String msg) {
    if (enabled)log(LEVEL_WARN, tag, msg);
  }

  public static void error(String tag, String msg) {
    if (enabled) log(LEVEL_ERROR, tag, msg);
  }
}
