/*
 * Sends app logging to GDLogUtil under the HOME module, and records user-activity keys to both
 * MpaasLogService and TraceService, each found through BundlePlatform. A single lazily created
 * instance holds the two service references and a minimum level that isLoggable compares against.
 */
package com.alibaba.taurus.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.alibaba.taurus.mpaas.service.MpaasLogService;

public class LoggerHelper {
   private static final String TAG = "LoggerHelper";
   /**
    * volatile lets the double-checked locking in getInstance hand other threads a fully built
    * instance.
    */
   private static volatile LoggerHelper instance;
   private MpaasLogService logService;
   /**
    * Looked up once when the singleton is built; if the service is missing at that moment, the
    * field stays null for the object's lifetime.
    */
   private TraceService traceService = (TraceService)BundlePlatform.getService(TraceService.class);
   private int minLevel;

   private LoggerHelper() {
   }

   public static LoggerHelper getInstance() {
      if (instance == null) {
         synchronized(LoggerHelper.class) {
            if (instance == null) {
               instance = new LoggerHelper();
            }
         }
      }

      return instance;
   }

   public void logUserActive(String key) {
      // Unlike traceService, the log service is looked up again on each call until it is found.
      if (this.logService == null) {
         this.logService = (MpaasLogService)BundlePlatform.getService(MpaasLogService.class);
      }

      if (this.logService != null) {
         this.logService.logEvent(key);
      }

      if (this.traceService != null) {
         this.traceService.logMessageWithTag("", key);
      } else {
         GDLogUtil.error("HOME", "LoggerHelper", "logUserActive: traceService is null!");
      }

      // Every call ends with an error-level line carrying the key, whether or not either service
      // was available.
      GDLogUtil.error("HOME", "LoggerHelper", "logUserActive: " + key);
   }

   public boolean isLoggable(int level) {
      // minLevel starts at 0, so until setMinLevel is called any level of 0 or above counts as
      // loggable.
      return level >= this.minLevel;
   }

   public void setMinLevel(int level) {
      this.minLevel = level;
   }

   public void logVerbose(String tag, String format, Object... args) {
      GDLogUtil.verbose("HOME", "LoggerHelper", tag + ", " + format);
   }

   public void logDebug(String tag, String format, Object... args) {
      GDLogUtil.debug("HOME", "LoggerHelper", tag + ", " + format);
   }

   public void logInfo(String tag, String format, Object... args) {
      GDLogUtil.info("HOME", "LoggerHelper", tag + ", " + format);
   }

   public void logWarn(String tag, String format, Object... args) {
      GDLogUtil.warn("HOME", "LoggerHelper", tag + ", " + format);
   }

   public void logError(String tag, String format, Object... args) {
      GDLogUtil.error("HOME", "LoggerHelper", tag + ", " + format);
   }

   public void logErrorWithCode(int code, String tag, String format) {
      GDLogUtil.error("HOME", "LoggerHelper", tag + ", " + format);
   }

   /**
    * Module name strings; the logging calls above pass the same "HOME" literal that MODULE_HOME
    * holds.
    */
   public interface Module {
      String MODULE_HOME = "HOME";
      String MODULE_PUSH = "PUSH";
      String MODULE_CONTACT = "CONTACT";
      String MODULE_SCAN = "SCAN";
   }
}
