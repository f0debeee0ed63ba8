/*
 * Routes trace logging to GDLogUtil under the "Trace" tag, except logError, which writes straight
 * to Android's Log with subTag as its tag. Levels are remapped: logDebug logs as warn, logInfo as
 * debug.
 */
package com.alibaba.taurus.android.trace;

import android.util.Log;

import com.alibaba.dinggov.util.GDLogUtil;

public class TraceLogger {

	public static void logThrowable(String subTag, String msg, Throwable t) {
		GDLogUtil.errorWithThrowable("Trace", subTag, msg, t);
	}

	public static void logDebug(String subTag, String msg) {
		GDLogUtil.warn("Trace", subTag, msg);
	}

	public static void logInfo(String subTag, String msg) {
		GDLogUtil.debug("Trace", subTag, msg);
	}

	public static void logError(String subTag, String msg) {
		Log.e(subTag, msg);
	}

}
