/*
 * Thin front for GDLogUtil: each level method sends the message with appTag as the first tag and
 * the caller's tag as the second.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import com.alibaba.dinggov.util.GDLogUtil

object MeetingLogger {
	@JvmStatic
	var ringerTag: String = "IncommingRinger"
	@JvmStatic
	var appTag: String = "AVMeeting"

	@JvmStatic
	fun logVerbose(tag: String, message: String) {
		GDLogUtil.verbose(appTag, tag, message)
	}

	@JvmStatic
	fun logDebug(tag: String, message: String) {
		GDLogUtil.debug(appTag, tag, message)
	}

	@JvmStatic
	fun logInfo(tag: String, message: String) {
		GDLogUtil.info(appTag, tag, message)
	}

	@JvmStatic
	fun logWarn(tag: String, message: String) {
		GDLogUtil.warn(appTag, tag, message)
	}

	@JvmStatic
	fun logError(tag: String, message: String) {
		GDLogUtil.error(appTag, tag, message)
	}

	@JvmStatic
	fun logException(tag: String, message: String, e: Throwable? = null) {
		GDLogUtil.errorWithThrowable(appTag, tag, message, e)
	}
}
