/*
 * Thin logging facade for the disk module: each method passes its sub-tag and message to the
 * matching GDLogUtil level under the fixed tag TaurusDisk, so callers only supply the sub-tag.
 */
package com.alibaba.taurus.disk.core;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * 网盘模块日志
 */
public class DiskLogger {
  private static final String logTag = "TaurusDisk";

  public static void logInfo(String subTag, String info) {
    GDLogUtil.logInfo(logTag, subTag, info);
  }

  public static void logDebug(String subTag, String debug) {
    GDLogUtil.logDebug(logTag, subTag, debug);
  }

  public static void logWarning(String subTag, String warning) {
    GDLogUtil.logWarning(logTag, subTag, warning);
  }

  public static void logError(String subTag, String error) {
    GDLogUtil.logError(logTag, subTag, error);
  }

  public static void logVerbose(String subTag, String verbose) {
    GDLogUtil.logVerbose(logTag, subTag, verbose);
  }

  /**
   * This is the only overload that takes a Throwable, and it logs at info level.
   */
  public static void logInfo(String subTag, String error, Throwable tr) {
    GDLogUtil.logInfo(logTag, subTag, error, tr);
  }
}
