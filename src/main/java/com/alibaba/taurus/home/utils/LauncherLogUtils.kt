/*
 * Sends every log level to GDLogUtil under one fixed top-level tag and passes the caller's tag as
 * a second argument. A null tag or message is replaced by an empty string, so the logger never
 * receives null.
 */
package com.alibaba.taurus.home.utils

import com.alibaba.dinggov.util.GDLogUtil
import kotlin.jvm.JvmStatic

object LauncherLogUtils {
	private const val TAG = "Launcher_HOME"

	@JvmStatic
	fun logDebug(tag: String?, message: String?) {
		GDLogUtil.debug(TAG, tag ?: "", message ?: "")
	}

	@JvmStatic
	fun logInfo(tag: String?, message: String?) {
		GDLogUtil.info(TAG, tag ?: "", message ?: "")
	}

	@JvmStatic
	fun logWarn(tag: String?, message: String?) {
		GDLogUtil.warn(TAG, tag ?: "", message ?: "")
	}

	@JvmStatic
	fun logError(tag: String?, message: String?) {
		GDLogUtil.error(TAG, tag ?: "", message ?: "")
	}

	@JvmStatic
	fun logThrowable(tag: String?, message: String?, throwable: Throwable) {
		GDLogUtil.errorWithThrowable(TAG, tag ?: "", message ?: "", throwable)
	}

	@JvmStatic
	fun logVerbose(tag: String?, message: String?) {
		GDLogUtil.verbose(TAG, tag ?: "", message ?: "")
	}
}
