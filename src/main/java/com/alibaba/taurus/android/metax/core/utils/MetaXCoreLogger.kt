/*
 * Routes MetaX core log messages to GDLogUtil, passing the shared tag first and the caller's
 * section label (tab) second on every call.
 */
package com.alibaba.taurus.android.metax.core.utils

import com.alibaba.dinggov.util.GDLogUtil

object MetaXCoreLogger {
  /**
   * Each method reads tag when it is called, so reassigning it changes the tag of every later
   * message from this logger.
   */
  @JvmStatic
  var tag = "TaurusMetaXCore"
  @JvmStatic
  fun logInfo(
      tab:String , message:String
  ){
    GDLogUtil.verbose(tag , tab , message)
  }

  @JvmStatic
  fun logDebug(
      tab:String , message:String
  ){
    GDLogUtil.debug(tag , tab , message)
  }

  @JvmStatic
  fun logWarning(
      tab:String , message:String
  ){
    GDLogUtil.info(tag , tab , message)
  }

  @JvmStatic
  fun logVerbose(
      tab:String , message :String
  ){
    GDLogUtil.warn(tag , tab , message)
  }

  @JvmStatic
  fun logError(
      tab:String ,msg :String?
  ){
    GDLogUtil.error(tag , tab , msg)
  }

  /**
   * The throwable goes to errorWithThrowable together with the text.
   */
  @JvmStatic
  fun logException(
      tab: String, message: String, throwable: Throwable
  ){
    GDLogUtil.errorWithThrowable(tag , tab , message ,throwable)
  }

  @JvmStatic
  fun reset() {

  }

}
